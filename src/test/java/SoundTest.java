/*
 * Checks that turning sound off on page 37 stops the menu music's player and that turning it on
 * starts the player again. Each change is polled with waitFor against the player's state.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import org.junit.Test;

/** Sound on and off through the MIDlet: the menu music's player runs, stops and runs again. */
public class SoundTest {
    @Test
    public void soundOffStopsTheMusicAndOnBringsItBack() throws Exception {
        Emu emu = Emu.start();
        try {
            emu.firstRun();
            emu.waitPage(11, 8000);
            // Slot 0 of soundPlayers is the player for the music of menu page 11.
            Object player = ((Object[]) emu.get("soundPlayers"))[0];
            emu.waitFor(() -> state(player) == Player.STARTED, 10000);
            assertEquals(0, Emu.read(Emu.read(player, "sound"), "slot"));
            emu.key(Emu.RIGHT, Emu.SOFT_LEFT);
            emu.waitPage(22, 3000);
            emu.key(Emu.SOFT_LEFT);
            emu.waitPage(37, 3000);
            emu.key(Emu.RIGHT);
            emu.waitFor(() -> state(player) != Player.STARTED, 3000);
            emu.key(Emu.RIGHT);
            emu.waitFor(() -> state(player) == Player.STARTED, 3000);
        } finally {
            emu.stop();
        }
    }

    private static int state(Object player) {
        try {
            Player q = (Player) Emu.read(player, "player");
            // No player object yet counts as CLOSED, and checked exceptions are wrapped so this
            // can run inside waitFor lambdas.
            return q == null ? Player.CLOSED : q.getState();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
