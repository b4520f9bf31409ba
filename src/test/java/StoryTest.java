/*
 * Plays story mode with cheats enabled, starting either from a new game or from a prepared saved
 * record. It walks the player, enters doors, ends or loses chases through cheat codes, and checks
 * page sequences, game fields and the saved record indigd. toMenu must run first in each test,
 * because it creates the Emu that every helper uses and the @After method stops. Positions read
 * from the game are divided by 2048 to give pixels, and story times are ticks at 16 a second.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/** Story play (issue 4): hub, doors, chases, deaths, chapter ends, saving and the pause menu, through the keys. */
public class StoryTest {
    private Emu emu;

    @After
    public void stop() {
        if (emu != null) {
            emu.stop();
        }
    }

    /** Boots with cheats (after writing a saved story, if given) and goes through the first-run prompts to the menu. */
    private void toMenu(byte[] saved) throws Exception {
        emu = new Emu();
        if (saved != null) {
            emu.rms.openRecordStore("indigd", true).addRecord(saved, 0, saved.length);
        }
        emu.boot("Enable-Cheats: TRUE");
        emu.firstRun();
        emu.waitPage(11, 8000);
    }

    /** Menu: Story, New game (no story saved), the hub's first hint (string 82), OK. */
    private void newGame() {
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(59, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(65, 15000);
        assertEquals(82, emu.get("messageId"));
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 3000);
    }

    /** A saved story (the layout saveRecordStore writes to the game store): chapter, doors as doorProgress bits (last door in bits 4..11), storyTime, bestStoryTime. */
    private static byte[] story(int chapter, int doors, int time, int best) {
        // For doors 0x47, byte 8 is 0x00 and byte 9 is 0x47: bits 0 to 2 mark doors 1 to 3 done,
        // and bits 4 and up hold 4 as the last door. A time of 100 gives bytes 12 and 13 as 0x00
        // and 0x64.
        byte[] b = new byte[84];
        b[0] = 1;
        b[1] = 1;
        b[6] = 1;
        b[7] = (byte) chapter;
        b[8] = (byte) (doors >> 8);
        b[9] = (byte) doors;
        b[12] = (byte) (time >> 8);
        b[13] = (byte) time;
        // Best fills the low half of the big-endian int at byte 14 that
        // theLastChapterEndsTheStoryWithItsBestTime reads back, so 9000 gives 0x23 and 0x28.
        b[16] = (byte) (best >> 8);
        b[17] = (byte) best;
        return b;
    }

    private void cheat(String digits) {
        // A cheat is typed as '*', then its digits, then '#', each as a full key press.
        emu.key('*');
        for (char c : digits.toCharArray()) {
            emu.key(c);
        }
        emu.key('#');
    }

    /** Waits for a chase to be played, past its hint (page 43, only in chapter one). */
    private void chase() {
        // && binds tighter than ||, so this matches page 43, or page 42 once tickCount passes 1.
        emu.waitFor(() -> emu.page() == 43 || emu.page() == 42 && (Integer) emu.get("tickCount") > 1, 15000);
        if (emu.page() == 43) {
            emu.key(Emu.SOFT_LEFT);
            emu.waitPage(42, 3000);
        }
    }

    private int x() {
        return (Integer) emu.get("playerX") / 2048;
    }

    /** Centre x in pixels of the first object of a kind (and door number, if >= 0) in the level. */
    private int find(int kind, int door) {
        byte[] kinds = (byte[]) emu.get("objectType");
        for (int i = 0; i < kinds.length; i++) {
            // A negative door skips the objectMode check, so find(4, -1) takes the first object of
            // kind 4 in the arrays.
            if (kinds[i] == kind && (door < 0 || ((byte[]) emu.get("objectMode"))[i] == door)) {
                return ((int[]) emu.get("objectX"))[i] / 2048;
            }
        }
        throw new AssertionError("no object of kind " + kind);
    }

    /** Holds LEFT or RIGHT until the player is within near pixels of x. */
    private void walkTo(int x, int near) {
        int key = x > x() ? Emu.RIGHT : Emu.LEFT;
        emu.press(key);
        // The wait also ends if the page leaves 64, so a walk that triggers a page change returns
        // at once instead of waiting until its limit.
        emu.waitFor(() -> Math.abs(x() - x) < near || emu.page() != 64, 15000);
        emu.release(key);
        // Two frames after the release pass before the caller reads x or sends the next key.
        emu.frames(2);
    }

    /** The text of the dialog page shown, once its first frame is painted (the text is set just after pageId). */
    private String box() throws Exception {
        emu.frames(1);
        return (String) Emu.read(emu.get("pageTextBox"), "text");
    }

    /** Story time as shown (16 ticks a second). */
    private static String time(int ticks) {
        // For example, 9000 ticks is 562 seconds and gives "0:09:22", and 100 ticks gives
        // "0:00:06".
        return String.format("%d:%02d:%02d", ticks / 16 / 3600, ticks / 16 / 60 % 60, ticks / 16 % 60);
    }

    @Test
    public void firstHubWalkCrouchWhipHookAndHint() throws Exception {
        toMenu(null);
        newGame();
        int hook = find(10, -1);
        int start = x();
        walkTo(hook, 56);
        assertTrue(x() > start);
        // Next to the hook, DOWN gives posture 2, FIRE keeps whipCracking true until the crack
        // ends, and UP leaves motionState 3.
        emu.press(Emu.DOWN);
        emu.frames(3);
        assertEquals((byte) 2, emu.get("posture"));
        emu.release(Emu.DOWN);
        emu.press(Emu.FIRE);
        emu.frames(3);
        assertEquals(true, emu.get("whipCracking"));
        emu.release(Emu.FIRE);
        emu.waitFor(() -> !(Boolean) emu.get("whipCracking"), 3000);
        emu.press(Emu.UP);
        emu.frames(3);
        emu.release(Emu.UP);
        assertEquals((byte) 3, emu.get("motionState"));
    }

    @Test
    public void doorLeadsToItsChaseAndCountsAsDone() throws Exception {
        toMenu(null);
        newGame();
        // Coming within 4 pixels of door 1 puts the player in front of it, so UP opens page 53 and
        // the chase.
        walkTo(find(9, 1), 4);
        emu.key(Emu.UP);
        emu.waitPage(53, 3000);
        chase();
        // Door 1 plays level index 0. The cheat then ends the chase on page 46, whose text
        // includes the story time formatted by time().
        assertEquals(0, emu.get("levelIndex"));
        cheat("7277");
        emu.waitPage(46, 8000);
        assertEquals("{h}Story time||" + time((Integer) emu.get("storyTime")), box());
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 15000);
        assertEquals(true, emu.call("isDoorDone", 1));
        assertEquals(false, emu.call("isDoorDone", 2));
        // Only bit 0 of byte 9 is set, so only door 1 is done.
        assertEquals(1, emu.record("indigd", 1)[9] & 0xf);
    }

    @Test
    public void dyingOffersTryAgain() throws Exception {
        toMenu(null);
        newGame();
        cheat("3662");
        cheat("7666");
        chase();
        cheat("4343");
        emu.waitPage(47, 5000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(53, 3000);
        chase();
        // Under the cheats typed before the first chase, SOFT_LEFT on death page 47 replays the
        // same chase, level index 1.
        assertEquals(1, emu.get("levelIndex"));
        cheat("4343");
        emu.waitPage(47, 5000);
        // SOFT_RIGHT on page 47 gives up and goes back to the hub with door 2 still not done.
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(64, 15000);
        assertEquals(false, emu.call("isDoorDone", 2));
        cheat("4343");
        // A death in the hub shows page 73 instead. SOFT_LEFT there passes page 48 back to the
        // hub, and SOFT_RIGHT passes page 62 to the menu.
        emu.waitPage(73, 5000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(48, 3000);
        emu.waitPage(64, 15000);
        cheat("4343");
        emu.waitPage(73, 5000);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(11, 15000);
        // The last ten pages visited must follow this order exactly: hub, 67, 73, 48, 63, hub
        // again, then 67, 73, 62 and the menu.
        assertEquals(Arrays.asList(64, 67, 73, 48, 63, 64, 67, 73, 62, 11),
                emu.pages().subList(emu.pages().size() - 10, emu.pages().size()));
    }

    /**
     * From a story saved in chapter az with doors 1-3 done: door 4, the gate, the chapter's picture and
     * text; true if the picture's Continue was shown before its 1 s.
     */
    private boolean lastDoorAndGate(int chapter) throws Exception {
        toMenu(story(chapter, 0x47, 100, 9000));
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(59, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 15000);
        assertEquals(false, emu.call("isDoorDone", 4));
        cheat("7666");
        chase();
        // For chapter 0 this is level 3, and for chapter 3 it is level 15.
        assertEquals(chapter * 4 + 3, emu.get("levelIndex"));
        cheat("7277");
        emu.waitPage(46, 8000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 15000);
        assertEquals(true, emu.call("allDoorsDone"));
        walkTo(find(4, -1), 4);
        emu.key(Emu.UP);
        emu.waitPage(68, 5000);
        String done = box();
        assertTrue(done, done.contains(time((Integer) emu.get("storyTime"))));
        // Only in the last chapter does the gate text end with string 99.
        assertEquals(done, chapter == 3, done.endsWith(((String[]) emu.get("strings"))[99]));
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(71, 10000);
        assertEquals(chapter + 1, emu.get("chapter"));
        // This is sampled as soon as page 71 appears. A value of 24 that early counts as Continue
        // shown too soon, and after 20 frames the value must be 24.
        boolean early = ((int[]) emu.get("slotItems"))[0] == 24;
        emu.frames(20);
        assertEquals(24, ((int[]) emu.get("slotItems"))[0]);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(72, 5000);
        // The chapter's text starts with string 87 + chapter, for example 90 for chapter 3.
        assertTrue(box(), box().startsWith(((String[]) emu.get("strings"))[87 + chapter]));
        // SOFT_LEFT is pressed at most 8 times to page through the text, and the loop stops once
        // the page changes, leaving the caller to wait for the next page.
        for (int k = 0; k < 8 && emu.page() == 72; k++) {
            emu.key(Emu.SOFT_LEFT);
        }
        return early;
    }

    @Test
    public void allFourDoorsOpenTheGateToTheNextChapter() throws Exception {
        boolean early = lastDoorAndGate(0);
        emu.waitPage(64, 15000);
        assertEquals(1, emu.get("chapter"));
        assertEquals(false, emu.call("isDoorDone", 1));
        // Byte 7 of the saved record holds the chapter, now 1.
        assertEquals(1, emu.record("indigd", 1)[7]);
        assertFalse("Continue is shown on the picture before 1 s", early);
    }

    @Test
    public void theLastChapterEndsTheStoryWithItsBestTime() throws Exception {
        boolean early = lastDoorAndGate(3);
        emu.waitPage(11, 15000);
        int storyTime = (Integer) emu.get("storyTime");
        assertEquals(storyTime, emu.get("bestStoryTime"));
        // After the story ends, the selected item on menu page 11 is 30.
        assertEquals(30, ((int[]) emu.get("listItems"))[((int[]) emu.get("pageSelection"))[11]]);
        // The int at byte 14 holds the best time, here equal to the story time just played.
        assertEquals(storyTime, java.nio.ByteBuffer.wrap(emu.record("indigd", 1)).getInt(14));
        assertFalse("Continue is shown on the picture before 1 s", early);
    }

    @Test
    public void continueResumesTheSavedChapterAfterARestart() throws Exception {
        toMenu(null);
        newGame();
        cheat("3663");
        cheat("7666");
        chase();
        cheat("7277");
        emu.waitPage(46, 8000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 15000);
        emu.frames(10);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(7, 3000);
        // From pause page 7, UP then SOFT_LEFT opens page 8, and SOFT_LEFT there saves and returns
        // to menu page 11.
        emu.key(Emu.UP, Emu.SOFT_LEFT);
        emu.waitPage(8, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(11, 15000);
        int storyTime = (Integer) emu.get("storyTime");
        // The value 4 is bit 2, so door 3 is the one marked done.
        assertEquals(4, emu.record("indigd", 1)[9] & 0xf);
        emu.restart();
        emu.waitPage(11, 30000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(59, 3000);
        assertEquals(28, ((int[]) emu.get("listItems"))[0]);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 15000);
        assertEquals(0, emu.get("chapter"));
        assertEquals(true, emu.call("isDoorDone", 3));
        assertEquals(false, emu.call("isDoorDone", 1));
        // After the restart the player starts at door 3's x, and the story time is the one saved
        // before quitting.
        assertEquals(find(9, 3), x());
        assertEquals(storyTime, emu.get("storyTime"));
    }

    @Test
    public void pauseMenuStopsTheClock() throws Exception {
        toMenu(null);
        newGame();
        emu.frames(5);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(7, 3000);
        int clock = (Integer) Emu.read(emu.get("gameClock"), "latched");
        int ticks = (Integer) emu.get("tickCount");
        // These are the first four items of the pause list on page 7.
        assertArrayEquals(new int[] {21, 34, 37, 48}, Arrays.copyOf((int[]) emu.get("listItems"), 4));
        emu.key(Emu.DOWN, Emu.SOFT_LEFT);
        assertEquals(0, ((int[]) emu.get("channelLevel"))[1]);
        emu.key(Emu.DOWN, Emu.SOFT_LEFT);
        emu.waitPage(9, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(10, 3000);
        emu.key(Emu.SOFT_RIGHT, Emu.SOFT_RIGHT);
        emu.waitPage(7, 3000);
        emu.key(Emu.DOWN, Emu.SOFT_LEFT);
        emu.waitPage(8, 3000);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(7, 3000);
        Thread.sleep(1000);
        // A second on the pause pages and their subpages must leave the latched clock and
        // tickCount unchanged.
        assertEquals(clock, Emu.read(emu.get("gameClock"), "latched"));
        assertEquals(ticks, emu.get("tickCount"));
        emu.key(Emu.UP, Emu.UP, Emu.UP);
        long resumed = System.currentTimeMillis();
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(64, 3000);
        emu.frames(3);
        int ran = (Integer) Emu.read(emu.get("gameClock"), "latched") - clock;
        long played = System.currentTimeMillis() - resumed;
        // The clock may gain at most the wall time since SOFT_LEFT plus 150 ms. Counting the
        // paused second would break this, for example ran 1100 against played 60.
        assertTrue(ran + " ms in " + played + " ms", ran > 0 && ran < played + 150);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(7, 3000);
        emu.key(Emu.UP, Emu.SOFT_LEFT);
        emu.waitPage(8, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(11, 15000);
        // This is the same byte that soundOffIsSaved checks, so sound turned off from the pause
        // menu was saved when the test quit to the menu.
        assertEquals(0, emu.record("indigd", 1)[1]);
    }
}
