/*
 * Reads db.txt into fixed-size arrays and lists, packs each entry's fields into ints, and writes
 * eight tables to /db in a fixed order: pages, items, rule starts, rules, events, then the three
 * masks. write() parses every line before any packing, and n() reads every number, so a negated
 * condition is already N + 128 when it is packed.
 */
import java.io.*;
import java.util.*;

/**
 * /db, the integer tables, from the readable src/gen/db.txt. Its lines:
 * page P key=value... (paint leave enter once redraw thread limit kind box text) for table 0;
 * item ID SLOT for table 1; on P EVENT COND CODE ACTION for table 4; rule A COND CODE NEXT for the
 * rule list of action A (tables 2 and 3); mask strings|sprites|sounds ID MASK for tables 5 to 7.
 * A condition written !N is negated (N + 128).
 */
class Db {
    static final String[] PAGE = {"paint", "leave", "enter", "once", "redraw", "thread", "limit", "kind", "box", "text"};

    static void write() throws Exception {
        // Each page field starts at 0, except thread (index 5), which starts at 255.
        int[][] pages = new int[79][];
        for (int p = 0; p < 79; p++) {
            pages[p] = new int[10];
            pages[p][5] = 255;
        }
        int[] items = new int[64];
        List<int[]> on = new ArrayList<>();
        TreeMap<Integer, List<int[]>> rules = new TreeMap<>();
        // Mask entries that db.txt never sets stay -1.
        int[][] masks = {new int[134], new int[30], new int[19]};
        for (int[] m : masks) Arrays.fill(m, -1);
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(Gen.src, "db.txt")), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Text from '#' on is dropped, and a blank line splits into one empty word, which case
            // "" skips.
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            switch (w[0]) {
                case "page":
                    for (int k = 2; k < w.length; k++) {
                        String[] kv = w[k].split("=");
                        pages[n(w[1])][Arrays.asList(PAGE).indexOf(kv[0])] = n(kv[1]);
                    }
                    break;
                case "item":
                    items[n(w[1])] = n(w[2]);
                    break;
                case "on":
                    // Column 0 holds page | event << 16; column 1 holds cond in byte 0, code in
                    // byte 1 and action from bit 16 up.
                    on.add(new int[]{n(w[1]) | n(w[2]) << 16, n(w[3]) & 0xff | (n(w[4]) & 0xff) << 8 | n(w[5]) << 16});
                    break;
                case "rule":
                    rules.computeIfAbsent(n(w[1]), k -> new ArrayList<>()).add(new int[]{n(w[2]) & 0xff | (n(w[3]) & 0xff) << 8 | n(w[4]) << 16});
                    break;
                case "mask":
                    masks[Arrays.asList("strings", "sprites", "sounds").indexOf(w[1])][n(w[2])] = n(w[3]);
                    break;
                case "":
                    break;
                default:
                    throw new IOException("db.txt: " + line);
            }
        }
        List<int[]> t0 = new ArrayList<>(), t1 = new ArrayList<>(), t2 = new ArrayList<>(), t3 = new ArrayList<>();
        for (int[] p : pages) {
            // Three ints per page: paint, leave, enter and once in bytes 0 to 3; then redraw,
            // thread and limit; then kind, box and text.
            t0.add(new int[]{p[0] & 0xff | (p[1] & 0xff) << 8 | (p[2] & 0xff) << 16 | p[3] << 24,
                    p[4] & 0xff | (p[5] & 0xff) << 8 | p[6] << 16, p[7] & 0xff | (p[8] & 0xff) << 8 | (p[9] & 0xff) << 16});
        }
        for (int s : items) t1.add(new int[]{s});
        if (!rules.isEmpty()) {
            // Row a - 79 of table 2 is where action a's rules start in table 3, and an action
            // without rules gets the next start, so its list is empty. Example: 2 rules for 79 and
            // 1 for 81 give starts 0, 2, 2 over 3 rules.
            for (int a = 79; a <= rules.lastKey(); a++) {
                t2.add(new int[]{t3.size()});
                if (rules.containsKey(a)) t3.addAll(rules.get(a));
            }
        }
        DataOutputStream out = Gen.create("db");
        out.write(new byte[3]);
        out.writeByte(8);
        for (List<int[]> t : Arrays.asList(t0, t1, t2, t3, on, rows(masks[0]), rows(masks[1]), rows(masks[2]))) {
            // An empty table still declares one column, with zero rows.
            int cols = t.isEmpty() ? 1 : t.get(0).length;
            out.writeByte(cols);
            // Every column is declared 4 bytes wide, matching the writeInt of each value.
            for (int c = 0; c < cols; c++) out.writeByte(4);
            out.writeShort(t.size());
            for (int[] row : t) for (int v : row) out.writeInt(v);
        }
        out.close();
    }

    static List<int[]> rows(int[] values) {
        List<int[]> t = new ArrayList<>();
        for (int v : values) t.add(new int[]{v});
        return t;
    }

    static int n(String s) {
        // Integer.decode also takes 0x hex and a leading 0 as octal, so "010" is 8, while "!5"
        // gives 133.
        return s.startsWith("!") ? Integer.parseInt(s.substring(1)) + 128 : Integer.decode(s);
    }
}
