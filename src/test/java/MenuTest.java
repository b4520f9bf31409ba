/*
 * Drives the game in an emulator through key presses and checks the first-run choices, the
 * options, help and about pages, pausing and exit. It does this by waiting for page numbers and
 * reading game fields and record stores. Each test starts its own Emu, and the @After method stops
 * it, so a test that fails midway still shuts its emulator down. toMenu brings a fresh start to
 * the main menu, and choose picks an entry by counting RIGHT presses.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Start, menus and texts, played through the keys as a user does. */
public class MenuTest {
    private Emu emu;

    @After
    public void stop() {
        // This is null when a test failed before Emu.start returned, so stop runs only on an
        // emulator that was created.
        if (emu != null) {
            emu.stop();
        }
    }

    private String text(int id) {
        return ((String[]) emu.get("strings"))[id];
    }

    private String box() throws Exception {
        return (String) Emu.read(emu.get("pageTextBox"), "text");
    }

    /** First run: splash, language choice, sound prompt, menu; a restart keeps both choices. */
    @Test
    public void firstRunChoicesAreKept() throws Exception {
        emu = Emu.start();
        emu.waitPage(28, 5000);
        emu.waitPage(78, 15000);
        emu.key(Emu.DOWN, Emu.SOFT_LEFT);
        emu.waitPage(17, 10000);
        // Characters 3 to 8 of string 12 read as the Polish word, which shows that DOWN on page 78
        // picked Polish before the sound prompt on page 17.
        assertEquals("Dźwięk", text(12).substring(3, 9));
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(11, 3000);
        // SOFT_RIGHT on the prompt leaves channel 1 at level 0, and the Polish choice is held as
        // the single byte 1 in record 1 of indila.
        assertArrayEquals(new byte[] {1}, emu.record("indila", 1));
        assertEquals(0, ((int[]) emu.get("channelLevel"))[1]);
        emu.restart();
        emu.waitPage(11, 20000);
        // After the restart neither the language page 78 nor the sound prompt 17 appears, and
        // string 53 is still Polish, so both choices came from storage.
        assertFalse(emu.pages().contains(78));
        assertFalse(emu.pages().contains(17));
        assertEquals("Opcje", text(53));
        assertEquals(0, ((int[]) emu.get("channelLevel"))[1]);
    }

    private void toMenu() {
        emu.firstRun();
        emu.waitPage(11, 3000);
    }

    /** Main menu entries in order: Story, Options, Help, About (no level reached yet). */
    private void choose(int entry) {
        // With no saved story, entry 2 is Help (page 12) and entry 3 is About. A saved story adds
        // an entry, so in resetProgressAsksFirst choose(2) reaches page 22, the page that
        // choose(1) reaches here.
        for (int k = 0; k < entry; k++) {
            emu.key(Emu.RIGHT);
        }
        emu.key(Emu.SOFT_LEFT);
    }

    @Test
    public void soundOffIsSaved() throws Exception {
        emu = Emu.start();
        toMenu();
        choose(1);
        emu.waitPage(22, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(37, 3000);
        emu.key(Emu.RIGHT);
        // On page 37 a single RIGHT drops channel 1 to 0 at once. Once SOFT_RIGHT is back on page
        // 22, byte 1 of the game record is 0.
        assertEquals(0, ((int[]) emu.get("channelLevel"))[1]);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(22, 5000);
        assertEquals(0, emu.record("indigd", 1)[1]);
    }

    @Test
    public void languageSwitchesToPolishAndBack() throws Exception {
        emu = Emu.start();
        toMenu();
        choose(1);
        emu.waitPage(22, 3000);
        emu.key(Emu.RIGHT, Emu.SOFT_LEFT);
        emu.waitPage(23, 3000);
        emu.key(Emu.DOWN, Emu.SOFT_LEFT);
        // Page 22 alone could match before the strings are swapped, so the wait needs both
        // conditions.
        emu.waitFor(() -> "Opcje".equals(text(53)) && emu.page() == 22, 8000);
        assertArrayEquals(new byte[] {1}, emu.record("indila", 1));
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(23, 3000);
        emu.key(Emu.UP, Emu.SOFT_LEFT);
        emu.waitFor(() -> "Options".equals(text(53)) && emu.page() == 22, 8000);
    }

    @Test
    public void resetProgressAsksFirst() throws Exception {
        emu = new Emu();
        // Stored before boot, this record makes the game start with progress saved, which shifts
        // the menu entries.
        byte[] saved = new byte[92];
        saved[0] = 1;
        saved[1] = 1;
        saved[6] = 3;
        saved[7] = 2;
        emu.rms.openRecordStore("indigd", true).addRecord(saved, 0, saved.length);
        emu.boot();
        toMenu();
        choose(2);
        emu.waitPage(22, 3000);
        emu.key(Emu.LEFT, Emu.SOFT_LEFT);
        emu.waitPage(32, 3000);
        // Declining on page 32 keeps byte 6 at 3. Accepting afterwards clears byte 0 and
        // unlockedLevels.
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(22, 3000);
        assertEquals(3, emu.record("indigd", 1)[6]);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(32, 3000);
        emu.key(Emu.SOFT_LEFT);
        emu.waitPage(22, 8000);
        assertEquals(0, emu.record("indigd", 1)[0]);
        assertEquals(0, emu.get("unlockedLevels"));
    }

    @Test
    public void helpPagesThroughALongText() throws Exception {
        emu = Emu.start();
        toMenu();
        choose(2);
        emu.waitPage(12, 3000);
        emu.key(Emu.RIGHT, Emu.SOFT_LEFT);
        emu.waitPage(14, 3000);
        assertEquals(text(71), box());
        assertEquals(15, ((int[]) emu.get("slotItems"))[0]);
        // Text 71 does not fit the box, so SOFT_LEFT scrolls it instead of leaving, and SOFT_RIGHT
        // goes back to page 12.
        emu.key(Emu.SOFT_LEFT);
        assertTrue((Integer) Emu.read(emu.get("pageTextBox"), "scroll") > 0);
        emu.key(Emu.SOFT_RIGHT);
        emu.waitPage(12, 3000);
    }

    /** A line that runs out at a space ends there; the next starts at the following word. */
    @Test
    public void lineBreakSkipsOnlyTheSpaces() throws Exception {
        emu = Emu.start();
        emu.waitPage(78, 20000);
        // In "{t}{t} cd" the single space is at index 6 and 'c' is at 7. With three spaces at 6 to
        // 8, 'c' is at 9, so the result is the start of the next word.
        assertEquals(7, emu.call("measureLine", 1, 30, "{t}{t} cd", 0));
        assertEquals(9, emu.call("measureLine", 1, 30, "{t}{t}   cd", 0));
    }

    @Test
    public void aboutNamesTheMidlet() throws Exception {
        emu = Emu.start();
        toMenu();
        choose(3);
        emu.waitPage(19, 3000);
        assertTrue(box(), box().contains("Idol Chase") && box().contains("1.0.0"));
    }

    @Test
    public void hostPauseAndResume() throws Exception {
        emu = Emu.start();
        toMenu();
        emu.call("lockAndPause");
        // lockAndPause sets appState 2, and one SOFT_LEFT brings it back to 1 on menu page 11.
        assertEquals(2, emu.get("appState"));
        emu.key(Emu.SOFT_LEFT);
        assertEquals(1, emu.get("appState"));
        assertEquals(11, emu.page());
    }

    @Test
    public void exitLeavesTheGame() throws Exception {
        emu = Emu.start();
        toMenu();
        // press holds SOFT_RIGHT down rather than giving a full key press, and the test only waits
        // for page 0.
        emu.press(Emu.SOFT_RIGHT);
        emu.waitFor(() -> emu.page() == 0, 3000);
    }
}
