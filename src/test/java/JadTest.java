/*
 * Starts the game with extra JAD lines through Emu and checks what each property changes: the
 * extra list entry, the demo's notice and limits, and the cheat sequence. Key sequences typed with
 * no property set are checked separately. Each test reaches page 11 through toMenu(), which starts
 * a fresh Emu with new record stores and runs firstRun(). The @After method stops the running
 * game, so the next test can start one.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/** What the JAD properties switch on, and the key codes that always work. */
public class JadTest {
    private Emu emu;

    @After
    public void stop() {
        if (emu != null) {
            emu.stop();
        }
    }

    private void toMenu(String... jad) throws Exception {
        emu = Emu.start(jad);
        emu.firstRun();
    }

    @Test
    public void moreGamesLinkOnlyWithTheProperty() throws Exception {
        toMenu();
        emu.waitPage(11, 8000);
        // Without GameLinkEnabled, no entry 44 may appear; the message shows the whole list on
        // failure.
        assertFalse(Arrays.toString(emu.list()), Arrays.stream(emu.list()).anyMatch(id -> id == 44));
        emu.stop();
        // The Java literal keeps a backslash-u sequence in the JAD line, and the assertion below
        // expects the game to have turned it into the single character U+FF01.
        toMenu("GameLinkEnabled: TRUE", "GameUrl-en: http://localhost/games", "GameLinkName-en: Jungle Games \\uff01");
        emu.waitPage(11, 8000);
        int[] items = emu.list();
        assertEquals(44, items[items.length - 1]);
        emu.key(Emu.LEFT, Emu.SOFT_LEFT);
        emu.waitPage(27, 3000);
        assertEquals("http://localhost/games", emu.get("gameLinkUrl"));
        assertEquals("Jungle Games \uff01", emu.get("gameLinkName"));
    }

    @Test
    public void demoShowsItsNoticeAndKeepsItsLimits() throws Exception {
        toMenu("Demo-Mode: TRUE", "Demo-URL: http://localhost/buy");
        emu.waitPage(15, 8000);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(11, 3000);
        emu.key(Emu.RIGHT, Emu.SOFT_LEFT);
        emu.waitPage(59, 3000);
        assertArrayEquals(new int[] {29}, emu.list());
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(65, 10000);
        // In demo mode, door 1 is expected not to be done, while doors 3 and 4 already count as
        // done.
        assertEquals(false, emu.call("isDoorDone", 1));
        assertEquals(true, emu.call("isDoorDone", 3));
        assertEquals(true, emu.call("isDoorDone", 4));
    }

    @Test
    public void cheatsOnlyWithTheProperty() throws Exception {
        toMenu();
        emu.waitPage(11, 8000);
        // Without Enable-Cheats, this sequence must leave unlockedLevels at 0; with it, the same
        // keys set all 16 low bits and cheatsUsed.
        emu.key('*', '2', '7', '2', '2', '#');
        assertEquals(0, emu.get("unlockedLevels"));
        emu.stop();
        toMenu("Enable-Cheats: TRUE");
        emu.waitPage(11, 8000);
        emu.key('*', '2', '7', '2', '2', '#');
        assertEquals(0xFFFF, emu.get("unlockedLevels"));
        assertEquals(true, emu.get("cheatsUsed"));
        emu.key(Emu.RIGHT);
        assertTrue(Arrays.toString(emu.list()), Arrays.stream(emu.list()).anyMatch(id -> id == 31));
    }

    @Test
    public void keyCodesOpenAndCloseTheirScreens() throws Exception {
        toMenu();
        emu.waitPage(11, 8000);
        // Each sequence toggles its field: typed once it sets the field, typed again it clears it.
        emu.key('*', '8', '7', '8', '#');
        assertNotNull(emu.get("memoryTestBuffer"));
        emu.key('*', '8', '7', '8', '#');
        assertNull(emu.get("memoryTestBuffer"));
        emu.key('*', '7', '8', '7', '#');
        assertNotNull(emu.get("checkReport"));
        emu.key('*', '7', '8', '7', '#');
        assertNull(emu.get("checkReport"));
        emu.key('*', '3', '6', '8', '#');
        assertEquals(0, emu.get("fontViewerId"));
        // After the first entry set fontViewerId to 0, two more entries leave it at -1.
        emu.key('*', '3', '6', '8', '#', '*', '3', '6', '8', '#');
        assertEquals(-1, emu.get("fontViewerId"));
    }
}
