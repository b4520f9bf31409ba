/*
 * Turns the tab-separated string sources into binary files: write() builds one file per entry of
 * LANGS and then the check table. Each language passes through lines(), which drops blank lines,
 * lines starting with # and a leading byte-order mark. It then goes through read(), which demands
 * exactly N strings with strictly rising ids, and lang(), which writes them in id order. check()
 * reads its own source the same way and expands id ranges into one fixed-size record per id.
 */
import java.io.*;
import java.util.*;

/** Language files /en and /pl from src/gen/en.txt and pl.txt, and /$check from src/gen/check.txt. */
class Text {
    static final int N = 134;
    static final String[] LANGS = {"en", "pl"};

    static void write() throws Exception {
        for (String l : LANGS) lang(l);
        check();
    }

    /** Lines "id<TAB>text", ids 0..N-1 ascending; blank lines and lines starting with # are skipped. */
    static String[] read(String lang) throws IOException {
        String[] s = new String[N];
        int last = -1, n = 0;
        for (String line : lines(lang + ".txt")) {
            int t = line.indexOf('\t');
            if (t < 0) throw new IOException(lang + ".txt: no tab: " + line);
            int id = Integer.parseInt(line.substring(0, t).trim());
            // Strictly rising ids below N, together with the count check after the loop, prove
            // that every id 0..N-1 appears exactly once; ids 0, 1, 1 fail here at the second 1.
            if (id <= last || id >= N) throw new IOException(lang + ".txt: id " + id + " out of order");
            s[last = id] = line.substring(t + 1);
            n++;
        }
        if (n != N) throw new IOException(lang + ".txt: " + n + " strings, want " + N);
        return s;
    }

    /** 3 ignored bytes, u16 count, then [u16 id][u16 L][writeUTF record of L bytes] per string. */
    static void lang(String lang) throws IOException {
        String[] s = read(lang);
        DataOutputStream o = Gen.create(lang);
        o.write(new byte[3]);
        o.writeShort(N);
        for (int id = 0; id < N; id++) {
            // writeUTF prefixes its own 2-byte length, so L is the modified UTF-8 byte count plus
            // 2: "ab" gives L = 4.
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            new DataOutputStream(b).writeUTF(s[id]);
            o.writeShort(id);
            o.writeShort(b.size());
            b.writeTo(o);
        }
        o.close();
    }

    /** Records: s16 id, u16 maxW, u16 maxH, u8 font, u8 altFont, s8 mode; id -1 ends. */
    static void check() throws IOException {
        DataOutputStream o = Gen.create("$check");
        for (String line : lines("check.txt")) {
            String[] f = line.split("\t");
            // Gives 0 for size, 1 for wrap and 2 for line; a line with fewer than six fields
            // throws here.
            int mode = Arrays.asList("size", "wrap", "line").indexOf(f[5]);
            if (mode < 0) throw new IOException("check.txt: bad mode: " + line);
            for (String r : f[0].split(",")) {
                // The search starts at index 1 so that a leading minus is a sign: "-1" is the
                // single id -1, while "3-5" writes ids 3, 4 and 5.
                int d = r.indexOf('-', 1);
                int a = Integer.parseInt(d < 0 ? r : r.substring(0, d)), z = d < 0 ? a : Integer.parseInt(r.substring(d + 1));
                for (int id = a; id <= z; id++) {
                    o.writeShort(id);
                    o.writeShort(Integer.parseInt(f[1]));
                    o.writeShort(Integer.parseInt(f[2]));
                    o.writeByte(Integer.parseInt(f[3]));
                    o.writeByte(Integer.parseInt(f[4]));
                    o.writeByte(mode);
                }
            }
        }
        o.writeShort(-1);
        o.close();
    }

    static List<String> lines(String name) throws IOException {
        List<String> r = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(Gen.src, name)), "UTF-8"));
        for (String l; (l = in.readLine()) != null; )
            if (l.trim().length() > 0 && !l.startsWith("#")) r.add(l.startsWith("\uFEFF") ? l.substring(1) : l);
        in.close();
        return r;
    }
}
