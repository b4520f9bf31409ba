import java.io.*;
import java.util.*;

/**
 * /nexus0../nexus3, the levels, from the maps src/gen/levels/chapterN.txt: five maps per file, the
 * hub of chapter N (block 0) then its four chase levels (blocks 1..4, level 4N..4N+3). A map starts
 * with a line "= hub" or "= chase" and has one character per cell (legend below, and at the top of
 * each file); lines starting with ';' are comments. Block: s16 length, u8 width, u8 height, then
 * four run-length layers (u8 value, count in 7-bit groups, high bit = more): layer 0 the cell codes,
 * layer 1 the terrain tiles and layer 3 marks behind it (value v draws sprite 13 frame v-1), layer 2
 * empty. The objects the game draws nothing for get a mark: a door or an exit shows as a panel of
 * three cells, a hook as one cell.
 */
class Levels {
    /** The map characters and the cell code of each. */
    static final String CHARS = ".#%^HRIES1234PA$abcde=OwTB*";
    static final int[] CODE = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27};
    /** Layer 1 per cell code: 1 earth, 3 wire, 4 spikes; a crumbling cell has none (its falling piece
     *  is drawn instead, and a tile would stay behind once it has fallen). The tile painter animates
     *  values 5, 95, 104 and 106-110 in its own ways: none is used here. */
    static final int[] TILE = {0, 1, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0};
    /** Marks: 8 a hook, 7 an exit (its cell and the two above), 6 a door (likewise). */
    static final int[] MARK = {0, 0, 0, 0, 8, 0, 0, 0, 7, 0, 6, 6, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    static void write() throws Exception {
        for (int n = 0; n < 4; n++) {
            List<int[][]> maps = read(new File(Gen.src, "levels/chapter" + n + ".txt"));
            if (maps.size() != 5) throw new IOException("chapter" + n + ": 5 maps, not " + maps.size());
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (int m = 0; m < 5; m++) {
                byte[] b = encode(maps.get(m), m == 0, "chapter" + n + " map " + m);
                file.write(b.length >> 8);
                file.write(b.length);
                file.write(b);
            }
            if (file.size() > 61056) throw new IOException("nexus" + n + " too big");
            DataOutputStream out = Gen.create("nexus" + n);
            file.writeTo(out);
            out.close();
        }
    }

    /** The maps of one file, each as rows of cell codes. */
    static List<int[][]> read(File f) throws IOException {
        List<int[][]> maps = new ArrayList<>();
        List<int[]> rows = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith(";")) continue;
            if (line.startsWith("=")) {
                if (rows != null) maps.add(rows.toArray(new int[0][]));
                rows = new ArrayList<>();
                continue;
            }
            line = line.trim();
            if (line.isEmpty() || rows == null) continue;
            int[] r = new int[line.length()];
            for (int x = 0; x < r.length; x++) {
                int k = CHARS.indexOf(line.charAt(x));
                if (k < 0) throw new IOException(f + ": bad cell '" + line.charAt(x) + "' in " + line);
                r[x] = CODE[k];
            }
            rows.add(r);
        }
        in.close();
        if (rows != null) maps.add(rows.toArray(new int[0][]));
        return maps;
    }

    /** Body of one block, after checking what the loader and the spawn code rely on. */
    static byte[] encode(int[][] m, boolean hub, String name) throws IOException {
        int h = m.length, w = m[0].length;
        int[] count = new int[28];
        for (int y = 0; y < h; y++) {
            if (m[y].length != w) throw new IOException(name + ": row " + y + " is not " + w + " wide");
            for (int x = 0; x < w; x++) {
                int c = m[y][x];
                count[c]++;
                if (c == 22 && x == w - 1) throw new IOException(name + ": wire in the last column");
                if (c == 24 && (y == h - 1 || m[y + 1][x] != 22)) throw new IOException(name + ": crawler not on a wire");
                if (c == 23) {
                    int g = y + 1;
                    while (g < h && m[g][x] != 1 && m[g][x] != 2) g++;
                    if (g == h || g - 3 <= y) throw new IOException(name + ": pendulum needs ground 4 or more rows below");
                }
            }
        }
        int wires = 0;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) if (m[y][x] == 22 && (x == 0 || m[y][x - 1] != 22)) wires++;
        if (w < 11 || h < 15 || w > 255 || w * h > 6160) throw new IOException(name + ": size " + w + "x" + h);
        if (wires > 15) throw new IOException(name + ": more than 15 wires");
        int[] need = hub ? new int[]{9, 8, 10, 11, 12, 13} : new int[]{8, 7};
        for (int c : need) if (count[c] != 1) throw new IOException(name + ": " + count[c] + " cells of code " + c);
        if (hub ? count[4] == 0 : count[9] + count[10] + count[11] + count[12] + count[13] > 0)
            throw new IOException(name + ": hook missing, or a hub code in a chase");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(w);
        b.write(h);
        int[][] layer = new int[4][w * h];
        for (int k = 0; k < w * h; k++) {
            int c = m[k / w][k % w];
            layer[0][k] = c;
            layer[1][k] = TILE[c];
            for (int y = k / w, n = c == 4 ? 1 : 3; MARK[c] > 0 && n-- > 0 && y >= 0; y--) layer[3][y * w + k % w] = MARK[c];
        }
        for (int[] v : layer) {
            for (int k = 0; k < w * h; ) {
                int run = 1;
                while (k + run < w * h && v[k + run] == v[k]) run++;
                b.write(v[k]);
                for (int s = 28; s > 0; s -= 7) if (run >> s != 0) b.write(run >> s & 0x7f | 0x80);
                b.write(run & 0x7f);
                k += run;
            }
        }
        return b.toByteArray();
    }
}
