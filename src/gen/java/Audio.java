import java.io.*;
import javax.sound.midi.*;

/**
 * /audio: the sound slots and their data, short Standard MIDI Files made here from note lists.
 * Layout (read by AppTHQindi.loadSoundTable()): 3 bytes ignored, u8 count; per slot a boolean present, then
 * boolean loop, u8 kind (channel), u8 priority, u8 volume, boolean flag, s8 link (-1 = own data,
 * else the earlier slot whose data it shares) and, with own data, s32 size + the file.
 * The game queues only kind-1 slots (channel 1, type 2): music 0-3 and 6 after a load (playMusicForLoad(), by the
 * load group: 0x10 slot 6, 0x4 slot 1, 2 with 0x40, 3 with 0x80, 0x2 slot 0), jingles 4 and 5 (runCode(10),
 * runCode(11)). Looping slots are restarted by the game when they end. Equal priorities: a new sound
 * always replaces the running one.
 */
class Audio {
    /** Per slot: loop, kind, priority, volume, link, tune (index into TUNES, -1 with a link). */
    static final int[][] SLOTS = {
            {1, 1, 1, 100, -1, 0},  // 0 menu theme
            {1, 1, 1, 100, -1, 1},  // 1 hub theme
            {1, 1, 1, 100, -1, 2},  // 2 chase theme (even levels)
            {1, 1, 1, 100, 2, -1},  // 3 chase theme (odd levels), shares slot 2's data
            {0, 1, 1, 100, -1, 3},  // 4 jingle: level complete
            {0, 1, 1, 100, -1, 4},  // 5 jingle: level failed
            {1, 1, 1, 100, -1, 5},  // 6 finale theme
    };

    /**
     * Tunes: tempo (quarters a minute), then voices "channel program velocity repeat|notes".
     * Notes: PITCH:LEN, LEN in sixteenths; PITCH is a name with octave (c4 = 60, # and b), nNN a
     * key number (drums on channel 9), - a rest, or pitches joined with + (a chord); | is a bar line.
     * Every voice of a tune has the same length, so a loop ends on its bar line.
     */
    static final String[][] TUNES = {
            {"96", // menu: D minor, slow, flute over strings
                    "0 49 50 1|d4+f4+a4:16 | d4+f4+bb4:16 | c4+e4+g4:16 | c4+e4+a4:16 | d4+f4+a4:16 | d4+g4+bb4:16 | d4+f4+bb4:8 c#4+e4+a4:8 | d4+f4+a4:16",
                    "1 75 90 1|d5:4 f5:2 e5:2 d5:4 a4:4 | bb4:6 c5:2 d5:8 | c5:4 e5:2 g5:2 f5:4 e5:4 | e5:12 -:4 | a5:4 g5:2 f5:2 e5:4 d5:4 | g5:6 f5:2 d5:8 | f5:4 e5:4 d5:4 c#5:4 | d5:16",
                    "2 32 80 1|d2:6 a2:2 d3:4 a2:4 | bb1:6 f2:2 bb2:4 f2:4 | c2:6 g2:2 c3:4 g2:4 | a1:6 e2:2 a2:4 e2:4 | d2:6 a2:2 d3:4 a2:4 | g1:6 d2:2 g2:4 d2:4 | bb1:6 f2:2 a1:6 e2:2 | d2:6 a2:2 d3:4 a2:4",
                    "9 0 55 8|n45:6 n45:2 -:4 n41:4"},
            {"112", // hub: A minor, walking, marimba
                    "0 12 95 1|a4:2 c5:2 e5:2 a5:2 g5:4 e5:4 | d5:2 e5:2 c5:4 a4:8 | g4:2 b4:2 d5:2 g5:2 f5:4 d5:4 | b4:2 d5:2 g4:4 -:8 | a4:2 c5:2 f5:2 a5:2 g5:2 f5:2 e5:2 c5:2 | d5:4 c5:4 a4:8 | g#4:2 b4:2 e5:2 g#5:2 f5:4 e5:4 | d5:2 c5:2 b4:2 g#4:2 e4:8",
                    "1 33 85 2|a1:4 -:2 a1:2 e2:4 a2:4 | g1:4 -:2 g1:2 d2:4 g2:4 | f1:4 -:2 f1:2 c2:4 f2:4 | e1:4 -:2 e1:2 b1:4 e2:4",
                    "2 89 40 1|a3+c4+e4:32 | g3+b3+d4:32 | f3+a3+c4:32 | e3+g#3+b3:32",
                    "9 0 45 64|n82:2",
                    "9 0 70 8|n45:4 -:6 n45:2 -:4"},
            {"152", // chase: E minor, driving
                    "0 80 95 1|e5:2 -:2 e5:2 g5:2 b5:4 a5:2 g5:2 | f#5:2 g5:2 e5:4 -:4 b4:4 | c5:2 e5:2 g5:2 c6:2 b5:2 g5:2 e5:4 | d5:2 f#5:2 a5:2 d6:2 c6:2 a5:2 f#5:4 | e5:2 -:2 e5:2 g5:2 b5:4 c6:2 b5:2 | a5:2 g5:2 f#5:2 g5:2 e5:8 | c6:4 b5:2 a5:2 g5:4 e5:4 | d#5:4 f#5:4 b5:4 a5:2 f#5:2",
                    "1 38 90 1|e2:2 e2:2 e3:2 e2:2 e2:2 e3:2 e2:2 d3:2 | e2:2 e2:2 e3:2 e2:2 e2:2 e3:2 e2:2 d3:2 | c2:2 c2:2 c3:2 c2:2 c2:2 c3:2 c2:2 b2:2 | d2:2 d2:2 d3:2 d2:2 d2:2 d3:2 d2:2 c3:2 | e2:2 e2:2 e3:2 e2:2 e2:2 e3:2 e2:2 d3:2 | e2:2 e2:2 e3:2 e2:2 e2:2 e3:2 e2:2 d3:2 | c2:2 c2:2 c3:2 c2:2 c2:2 c3:2 c2:2 b2:2 | b1:2 b1:2 b2:2 b1:2 b1:2 b2:2 b1:2 a2:2",
                    "9 0 100 8|n36:4 -:4 n36:2 n36:2 -:4",
                    "9 0 85 8|-:4 n38:4 -:4 n38:4",
                    "9 0 55 64|n42:2",
                    "9 0 80 1|n49:16 -:112"},
            {"140", // level complete: rising brass call
                    "0 61 110 1|g4:2 c5:2 e5:2 g5:4 f5:2 a5:2 b5:2 c6:12",
                    "1 48 80 1|e4:2 g4:2 c5:2 e5:4 c5:2 f5:2 g5:2 g5:12",
                    "2 32 90 1|c3:8 f2:6 g2:2 c2:12",
                    "9 0 90 1|-:16 n49:12"},
            {"92", // level failed: falling clarinet to a low tonic
                    "0 71 95 1|e5:2 c5:2 a4:2 f4:4 d4:2 b3:2 g#3:2 a3:14",
                    "1 48 70 1|a3+c4+e4:6 d3+f3+a3:6 e3+g#3+b3:4 a2+c3+e3:14",
                    "2 32 85 1|a1:6 d2:6 e2:4 a1:14",
                    "3 47 90 1|-:16 a2:14"},
            {"116", // finale: G major, brass and strings
                    "0 61 100 1|d5:4 g5:4 b5:6 a5:2 | g5:4 f#5:4 e5:8 | e5:4 g5:4 c6:6 b5:2 | a5:12 -:4 | b5:4 a5:2 g5:2 d5:4 g5:4 | e5:4 f#5:4 g5:4 b5:4 | c6:4 b5:4 a5:4 f#5:4 | g5:16",
                    "1 48 65 1|g3+b3+d4:16 | f#3+a3+d4:8 e3+g3+b3:8 | e3+g3+c4:16 | f#3+a3+d4:16 | g3+b3+d4:16 | e3+g3+b3:16 | e3+g3+c4:8 f#3+a3+d4:8 | g3+b3+d4:16",
                    "2 32 85 1|g2:4 g2:4 d2:4 g2:4 | f#2:4 f#2:4 e2:4 e2:4 | c2:4 c2:4 g2:4 c2:4 | d2:4 d2:4 a2:4 d2:4 | g2:4 g2:4 d2:4 g2:4 | e2:4 e2:4 b2:4 e2:4 | c2:4 c2:4 d2:4 d2:4 | g2:4 d2:4 g2:8",
                    "3 47 90 1|g2:4 -:12 | d2:4 -:12 | g2:4 -:12 | d2:2 d2:2 d2:4 d2:8 | g2:4 -:12 | g2:4 -:12 | g2:4 -:4 d2:4 -:4 | g2:4 d2:4 g2:8",
                    "9 0 80 1|n49:16 -:112"},
    };

    static final int PPQ = 24, STEP = PPQ / 4;

    static void write() throws Exception {
        DataOutputStream out = Gen.create("audio");
        out.write(new byte[3]);
        out.writeByte(SLOTS.length);
        for (int[] s : SLOTS) {
            out.writeBoolean(true);
            out.writeBoolean(s[0] != 0);
            out.writeByte(s[1]);
            out.writeByte(s[2]);
            out.writeByte(s[3]);
            out.writeBoolean(false);
            out.writeByte(s[4]);
            if (s[4] == -1) {
                byte[] data = midi(TUNES[s[5]]);
                out.writeInt(data.length);
                out.write(data);
            }
        }
        out.close();
    }

    /** A tune as a type 0 Standard MIDI File. */
    static byte[] midi(String[] tune) throws Exception {
        Sequence seq = new Sequence(Sequence.PPQ, PPQ);
        Track t = seq.createTrack();
        int us = 60000000 / Integer.parseInt(tune[0]);
        t.add(new MidiEvent(new MetaMessage(0x51, new byte[]{(byte) (us >> 16), (byte) (us >> 8), (byte) us}, 3), 0));
        long end = -1;
        for (int v = 1; v < tune.length; v++) {
            String[] head = tune[v].substring(0, tune[v].indexOf('|')).split(" ");
            int ch = Integer.parseInt(head[0]), vel = Integer.parseInt(head[2]), rep = Integer.parseInt(head[3]);
            if (ch != 9) t.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, ch, Integer.parseInt(head[1]), 0), 0));
            long tick = 0;
            for (int r = 0; r < rep; r++) {
                for (String note : tune[v].substring(tune[v].indexOf('|') + 1).trim().split("[\\s|]+")) {
                    String[] nl = note.split(":");
                    long len = Integer.parseInt(nl[1]) * STEP;
                    if (!nl[0].equals("-")) {
                        for (String p : nl[0].split("\\+")) {
                            int key = key(p);
                            t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, ch, key, vel), tick));
                            t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, ch, key, 0), tick + (ch == 9 ? STEP : len) - 1));
                        }
                    }
                    tick += len;
                }
            }
            if (end != -1 && end != tick) throw new IOException("audio: voices of unequal length: " + tune[v]);
            end = tick;
        }
        t.add(new MidiEvent(new MetaMessage(0x2F, new byte[0], 0), end));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        MidiSystem.write(seq, 0, b);
        return b.toByteArray();
    }

    /** Key number of a pitch name (c4 = 60) or of nNN. */
    static int key(String p) {
        if (p.charAt(0) == 'n') return Integer.parseInt(p.substring(1));
        int k = "c d ef g a b".indexOf(p.charAt(0)), i = 1;
        for (; p.charAt(i) == '#' || p.charAt(i) == 'b'; i++) k += p.charAt(i) == '#' ? 1 : -1;
        return k + 12 * (Integer.parseInt(p.substring(i)) + 1);
    }
}
