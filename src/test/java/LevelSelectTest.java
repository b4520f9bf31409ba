/*
 * Tests the level select: without story play its list entry 31 is missing, story play unlocks a
 * level, and a challenge run saves a coin record that survives a restart. Each test makes its own
 * Emu and may seed the "indigd" record store through emu.rms before toMenu() boots. Game state is
 * read by reflection through small helpers: slot() for soft-key slots, box() for the page text
 * box's text after one paint, and text() for loaded strings. run() steers the player frame by
 * frame until the play page is left.
 */
import static org.junit.Assert.*;

import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Test;

/** The level select (issue 5): levels open once story play reached them, challenge play for coins and records. */
public class LevelSelectTest {
    private Emu emu;

    @After
    public void stop() {
        if (emu != null) {
            emu.stop();
        }
    }

    private void toMenu(String... jad) throws Exception {
        // Uses boot rather than Emu.start, so stores written into this Emu's folder before the
        // boot are kept.
        emu.boot(jad);
        emu.firstRun();
        emu.waitPage(11, 8000);
    }

    /** The shown soft key of a slot (0 left, 5 left fallback: Select), -128 for none. */
    private int slot(int n) {
        return ((int[]) emu.get("slotItems"))[n];
    }

    private String box() throws Exception {
        emu.frames(1);
        // Reads the field of the TextBox instance directly, since the box is an object of the
        // game's copy and not a static.
        return (String) Emu.read(emu.get("pageTextBox"), "text");
    }

    private String text(int id) {
        return ((String[]) emu.get("strings"))[id];
    }

    @Test
    public void absentWithoutStoryPlay() throws Exception {
        emu = new Emu();
        toMenu();
        assertArrayEquals(new int[] {30, 33, 37, 38}, emu.list());
        assertEquals(0, emu.get("unlockedLevels"));
    }

    @Test
    public void storyPlayOpensTheLevelItReached() throws Exception {
        emu = new Emu();
        toMenu("Enable-Cheats: TRUE");
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(59, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(65, 15000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 3000);
        emu.key('*', '3', '6', '6', '2', '#', '*', '7', '6', '6', '6', '#');
        emu.waitPage(43, 15000);
        emu.key(Emu.SOFT_LEFT, Emu.SOFT_RIGHT);
        emu.waitPage(7, 3000);
        emu.key(Emu.UP, Emu.SOFT_LEFT);
        emu.waitPage(8, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(11, 15000);
        assertArrayEquals(new int[] {30, 31, 33, 37, 38}, emu.list());
        assertEquals(2, emu.get("unlockedLevels"));
        emu.key(Emu.RIGHT, Emu.SOFT_LEFT);
        emu.waitPage(30, 3000);
        assertEquals(0, emu.get("selectedLevel"));
        // At selectedLevel 0, slot 5 shows nothing (-128); one step right it shows 8, and one step
        // further it shows nothing again.
        assertEquals(-128, slot(5));
        emu.key(Emu.SOFT_LEFT);
        assertEquals(30, emu.page());
        emu.key(Emu.RIGHT);
        assertEquals(1, emu.get("selectedLevel"));
        assertEquals(8, slot(5));
        emu.key(Emu.RIGHT);
        assertEquals(-128, slot(5));
        emu.key(Emu.LEFT, Emu.SOFT_LEFT);
        emu.waitPage(31, 3000);
        assertEquals(text(111), box());
        assertEquals(16, slot(0));
    }

    @Test
    public void challengeCoinsMakeARecordThatIsKept() throws Exception {
        emu = new Emu();
        // An 84-byte saved state, zero except bytes 0, 1 and 6, is added as the store's first
        // record so that the level select is open without story play.
        byte[] saved = new byte[84];
        saved[0] = 1;
        saved[1] = 1;
        saved[6] = 1;
        emu.rms.openRecordStore("indigd", true).addRecord(saved, 0, saved.length);
        toMenu();
        emu.key(Emu.RIGHT, Emu.SOFT_LEFT);
        emu.waitPage(30, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(31, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(42, 15000);
        int coins = (Integer) emu.get("coinTotal");
        byte[] kinds = (byte[]) emu.get("objectType");
        assertTrue(coins > 0 && IntStream.range(0, kinds.length).anyMatch(i -> kinds[i] == 1));
        run();
        emu.waitPage(46, 5000);
        // Both placeholders of string 100 are expected to equal coinTotal as read before the run.
        String result = text(100).replace("{0}", "" + coins).replace("{1}", "" + coins);
        assertTrue(box(), box().startsWith(result + text(101) + text(113)));
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(30, 15000);
        emu.restart();
        emu.waitPage(11, 30000);
        // levelCoins[0] packs the same count into the high and low 16 bits: 7 coins give 7 << 16 |
        // 7 = 458759.
        assertEquals(coins << 16 | coins, ((int[]) emu.get("levelCoins"))[0]);
        emu.key(Emu.RIGHT, Emu.SOFT_LEFT);
        emu.waitPage(30, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(31, 3000);
        assertEquals(text(112).replace("{0}", text(114)), box());
    }

    /**
     * Plays the chase from the map and the coins as they are: holds the running direction, slides under
     * a low beam and jumps a gap, spikes, a step or towards a coin above.
     */
    private void run() {
        int held = 0;
        // Bounded at 1500 frames; the loop also ends as soon as the page is no longer 42.
        for (int f = 0; f < 1500 && emu.page() == 42; f++) {
            emu.frames(1);
            int dir = (Boolean) emu.get("facingRight") ? 1 : -1;
            // The running key is released and pressed again only when facingRight changes, so it
            // stays held between frames.
            if (held != (dir > 0 ? Emu.RIGHT : Emu.LEFT)) {
                if (held != 0) {
                    emu.release(held);
                }
                emu.press(held = dir > 0 ? Emu.RIGHT : Emu.LEFT);
            }
            int x = (Integer) emu.get("playerX") / 2048, y = (Integer) emu.get("playerY") / 2048;
            // Jumps and slides are chosen only when motionState is 2 and posture is 1; otherwise
            // only the running key is kept.
            if ((Byte) emu.get("motionState") != 2 || (Byte) emu.get("posture") != 1) {
                continue;
            }
            byte[] cells = (byte[]) emu.get("cellCodes");
            // The row index comes from y + 36 in columns 24 units wide: y = 60 gives row 4.
            int w = (Integer) emu.get("mapWidth"), floor = (y + 36) / 24;
            boolean jump = false, slide = false;
            // Probes six points 8, 12, ..., 28 units ahead. A jump is needed when the cell below
            // is neither 1 nor 2 or the cell at foot height is not 0. A slide is needed when
            // either of the two rows above holds 1. With x = 100 facing right, d = 8 probes column
            // 4.
            for (int d = 8; d <= 30; d += 4) {
                int c = (x + dir * d) / 24, under = cells[floor * w + c], at = cells[(floor - 1) * w + c];
                jump |= under != 1 && under != 2 || at != 0;
                slide |= cells[(floor - 2) * w + c] == 1 || cells[(floor - 3) * w + c] == 1;
            }
            byte[] kinds = (byte[]) emu.get("objectType");
            int[] xs = (int[]) emu.get("objectX"), ys = (int[]) emu.get("objectY");
            for (int i = 0; i < kinds.length; i++) {
                int dx = (xs[i] / 2048 - x) * dir;
                // Also jumps toward an object of kind 1 that lies between 20 and 50 units ahead
                // and more than 24 units above.
                jump |= kinds[i] == 1 && dx > 20 && dx < 50 && ys[i] / 2048 < y - 24;
            }
            // A slide wins over a jump when both are wanted; the key is tapped for one frame.
            int key = slide ? Emu.DOWN : jump ? Emu.UP : 0;
            if (key != 0) {
                emu.press(key);
                emu.frames(1);
                emu.release(key);
            }
        }
        emu.release(held);
    }
}
