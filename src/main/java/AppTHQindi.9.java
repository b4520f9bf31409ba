import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Static state is shared by all calls, and a_3 holds the running instance that the static helpers
 * read.
 */
public class AppTHQindi extends MIDlet implements Runnable {

    private static c a;
    private static AppTHQindi a_3;
    private static int h;
    private static int i;
    private static int l;
    private static final int[] b = new int[16];
    protected static final Object[] a_7 = new Object[19];
    private static int[] c = {0, 1, 0};
    private static int[] d = {0, 1, 0};
    private static int o = 2;
    private static int p = 3;
    private static int[] g_2 = new int[129];
    private static int[] h_2;
    private static byte[] b_4;
    private static int q;
    private static int r;
    private static int s;
    private static byte[][] c_3;
    private static int t;
    private static int u;
    private static int v;
    private static byte[][] d_4;
    private static short[][] b_6;
    private static byte[][] g_4;
    private static short[][] c_5;
    private static int w;
    private static int x;
    private static int[][] a_20;
    private static int[] j_3;
    private static int B;
    private static int C;
    private static String d_6;
    private static byte[][] h_4;
    private static int[] l_2;
    private static int P;
    private static int[] m_2;
    private static int[] n_2;
    private static int R;
    private static boolean k_3;
    private static f a_26;
    private static boolean n_3;
    private static boolean o_2;
    private static boolean p_2;
    private static boolean q_2;
    private static int X;
    private static int[] o_3;
    private static int Y;
    private static int Z;
    private static StringBuffer a_27;
    private static int aa;
    private static int ac;
    private static int ad;
    private static int ae;
    private static int af;
    private static int ag;
    private static int ah;
    private static int ai;
    private static int aj;
    private static boolean r_2;
    private static int[] p_3;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] s_2;
    private static int[] t_2;
    private static byte[] e_6;
    private static byte[] f_7;
    private static byte[] g_6;
    private static int[] u_2;
    private static boolean[] d_7;
    private static int ak;
    private static int[] v_2;
    private static boolean s_3;
    private static int al;
    private static int am;
    private static int an;
    private static int ao;
    private static int ap;
    private static int aq;
    private static boolean t_3;
    private static int as;
    private static int at;
    private static byte[] h_5;
    private boolean x_3;
    private int ay;
    private int aA;
    private int aG;
    private boolean E_2 = true;
    private static int aZ;
    private static int ba;
    private static boolean L_2;
    private int bn;
    private static int bs;
    private static boolean T_2;
    private static boolean W_2;
    private String i_4;

    /**
     * Returns false only for action 0. Every other code is handled, or ignored for -3, and returns
     * true.
     */
    private static final boolean i_4(int action) {
        if (action == 0) {
            return false;
        }
        if (action == -3) {
            return true;
        }
        if (action == -2) {
            int selected = l_2[P];
            h_5(n_2[selected]);
        } else if (action == -1) {
            P = 0;
            x();
            a_3.destroyApp(true);
            a_3.notifyDestroyed();
        } else if (action == -4) {
            a(o_3[P], true);
        } else if (action >= 79) {
            // walk the rule table until a row whose condition holds
            int row = b_4(2, action - 79, 0);
            int entry;
            // The loop has no end check, so each rule list needs a row that holds. Condition 0
            // always does, because unknown codes yield true.
            while (!j_4((entry = b_4(3, row, 0)) & 0xff)) {
                row++;
            }
            o(entry >> 8 & 0xff);
            i_4(entry >>> 16);
        } else {
            a(action, false);
        }
        return true;
    }

    private static final boolean j_4(int condition) {
        boolean result = true;
        // Only the low 7 bits pick the test. Codes with no case leave result true.
        switch (condition & 0x7f) {
            case 1:
                result = a_3.bn == 3;
                break;
            case 2:
                result = a_3.bn != 3;
                break;
            case 3:
                result = T_2;
                break;
            case 4:
                result = !T_2;
                break;
            case 5:
                result = a().w();
                break;
            case 6:
                result = B > 1;
                break;
            case 7:
                result = d() != C;
                break;
            case 8:
                result = W_2;
                break;
            case 9:
                result = a_3.aA == 0;
                break;
            case 10:
                result = a_3.v_2();
                break;
            case 11:
                result = a_3.ay != c[1];
                break;
            case 12:
                result = l_2[P] == 1;
                break;
            case 13:
                result = ba == aZ;
                break;
            case 14:
                result = false;
                break;
            case 15:
                result = g_4() > 1000 && a_3.aG == -1;
                break;
            case 16:
                result = a_3.x_3 && !a_3.r_3();
                break;
            case 17:
                result = a_3.r_3();
                break;
            case 18:
                result = a_3.s_3();
                break;
            case 19:
                result = a_3.t_3();
                break;
            case 20:
                result = !a_3.E_2;
                break;
            case 21:
                result = !T_2;
                break;
            // B is the number of usable languages and C is the chosen index. The result is true
            // only when the user still has to pick one.
            case 22: {
                String appProperty = a_3.getAppProperty("Multi-Language-Options");
                if (appProperty == null) {
                    d_6 = "en,pl,cs,tr,ru";
                } else {
                    // keep only the offered languages that are supported
                    String options = appProperty.trim();
                    int count = b_6(options);
                    StringBuffer buffer = new StringBuffer();
                    for (int index = 0; index < count; index++) {
                        String language = a(options, index, ',');
                        if (a("en,pl,cs,tr,ru", language) != -1) {
                            if (buffer.length() != 0) {
                                buffer.append(",");
                            }
                            buffer.append(language);
                        }
                    }
                    d_6 = buffer.toString();
                }
                B = b_6(d_6);
                // C is reset first so that only a value from b() inside 0..B-1 counts as a saved
                // choice.
                C = -1;
                if (B == 1) {
                    k_3(0);
                    result = false;
                    break;
                }
                b("indila");
                // An index outside 0..B-1 falls back to language 0 and asks again.
                if (C >= 0 && C < B) {
                    k_3(C);
                    result = false;
                    break;
                }
                C = -1;
                k_3(0);
                result = true;
                break;
            }
            default:
                break;
        }
        // the high bit negates the condition
        if (condition > 127) {
            return !result;
        }
        return result;
    }

    private static void u() {
        if (a_26 != null) {
            // -128 is the no-state marker shared with X, m_2 and q().
            int state = a_26.t();
            if (X != state) {
                q(m_2[0]);
                q(m_2[5]);
                if (state != -128) {
                    X = state;
                    p(state);
                } else {
                    X = -128;
                    v();
                }
                c(true);
            }
        }
    }

    /**
     * Each of the 8 bytes of h_4[P] flags 8 ids, where id = byte * 8 + bit, for 64 ids. The scan
     * stops at the first id whose shown state disagrees with its condition, then rebuilds every
     * slot.
     */
    static final void v() {
        if (q_2) {
            return;
        }
        byte[] flags = h_4[P];
        boolean changed = false;
        outer:
        for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
            byte bits = flags[byteIndex];
            int id = byteIndex << 3;
            for (int bit = 0; bit < 8; bit++) {
                if ((bits & 1 << bit) != 0) {
                    if (j_4(n_3(id) & 0xff)) {
                        if (!k_4(id)) {
                            changed = true;
                            break outer;
                        }
                    } else if (k_4(id)) {
                        changed = true;
                        break outer;
                    }
                }
                id++;
            }
        }
        if (!changed) {
            return;
        }
        x();
        w();
        c(true);
    }

    private static final int n_3(int id) {
        // P goes in the low 16 bits and the id in the high bits. For example, P=3 and id=10 give
        // 0xA0003.
        int key = P | id << 16;
        // j_3[4] is the row width of table 4, so this gives the row count.
        int rows = a_20[4].length / j_3[4];
        int found = -1;
        for (int row = 0; row < rows; row++) {
            if (b_4(4, row, 0) == key) {
                found = row;
                break;
            }
        }
        if (found == -1) {
            // No row means condition 0, which j_4 treats as always true.
            return 0;
        }
        return b_4(4, found, 1);
    }

    private static final void w() {
        byte[] flags = h_4[P];
        for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
            byte bits = flags[byteIndex];
            int id = byteIndex << 3;
            for (int bit = 0; bit < 8; bit++) {
                if ((bits & 1 << bit) != 0 && j_4(n_3(id) & 0xff)) {
                    p(id);
                }
                id++;
            }
        }
        int selected = l_2[P];
        // Clamps the selection after the list shrank, so that l_2[P] stays below R. Zero is never
        // changed.
        if (selected > 0 && selected > R - 1) {
            l_2[P] = R - 1;
        }
        // Setting X to -128 makes the next u() call re-apply the current state, unless t() also
        // returns -128.
        X = -128;
        u();
    }

    private static void p(int id) {
        // Slot 2 is a list held in n_2[0..R-1]. Every other slot holds a single id in m_2.
        int slot = b_4(1, id, 0);
        if (slot == 2) {
            n_2[R++] = id;
            return;
        }
        m_2[slot] = id;
    }

    private static void q(int id) {
        if (id == -128) {
            return;
        }
        int slot = b_4(1, id, 0);
        if (slot == 2) {
            for (int index = 0; index < R; index++) {
                if (n_2[index] == id) {
                    // Shifts the tail left by one so the list stays packed.
                    System.arraycopy(n_2, index + 1, n_2, index, n_2.length - (index + 1));
                    R--;
                    return;
                }
            }
            return;
        }
        m_2[slot] = -128;
    }

    private static final boolean k_4(int id) {
        int slot = b_4(1, id, 0);
        if (slot == 2) {
            boolean present = false;
            for (int index = 0; index < R; index++) {
                if (n_2[index] == id) {
                    present = true;
                    break;
                }
            }
            return !present;
        }
        return m_2[slot] == id;
    }

    private static final void x() {
        // Empties the list and marks every single slot with -128.
        R = 0;
        for (int index = 0; index < m_2.length; index++) {
            m_2[index] = -128;
        }
    }

    private static int o_2(int value) {
        int numerator = h_2[1];
        int denominator = h_2[0];
        // A zero denominator turns the scaling into identity.
        if (denominator == 0) {
            numerator = value;
            denominator = value;
        }
        // P 24 halves the ratio. P 25 falls through to use (n+d)/(2d). With h_2 = {4,3} and value
        // 100, this gives 75 by default, 37 for P 24 and 87 for P 25.
        switch (P) {
            case 25:
                numerator += denominator;
                // fall through
            case 24:
                denominator <<= 1;
                break;
            default:
                break;
        }
        // Multiplying before dividing keeps the integer precision.
        return numerator * value / denominator;
    }

    private static void d(String text) {
        a_27.setLength(0);
        if (text != null) {
            a_27.append(text);
        }
    }

    private static void a(Graphics graphics, int x, int y, int width, int height, int color) {
        int previousColor = graphics.getColor();
        a(graphics, color);
        f(graphics, x, y, width, height);
        graphics.setColor(previousColor);
    }

    /**
     * Fixed point at 2048 units per pixel, so 62 px becomes 126976.
     */
    private static int p_2(int pixels) {
        return pixels * 49152 / 24;
    }

    /**
     * The inverse of p_2. Division truncates toward zero.
     */
    private static int q_2(int fixed) {
        return fixed * 24 / 49152;
    }

    // 512 steps per turn; g_2 holds the first quarter
    private static int sin(int angle) {
        // The 7-bit quadrant index mirrors g_2. Entry 128 is read when index is 128 or 384, so g_2
        // needs 129 entries.
        int index = angle & 0x1ff;
        switch (index >> 7) {
            case 0:
                return g_2[index];
            case 1:
                return g_2[256 - index];
            case 2:
                return -g_2[index - 256];
            default:
                return -g_2[512 - index];
        }
    }

    private static int cos(int angle) {
        // A quarter turn is 128 steps.
        return sin(angle + 128);
    }

    private static void b(int targetX, int targetY, int speedX, int speedY) {
        ae = a_7(targetX, Y, ag);
        af = a_7(targetY - p_2(62), Z, ah);
        // Each call closes speed/256 of the gap. A speed of 256 snaps straight to the target and 0
        // never moves.
        ac -= (ac - ae) * speedX >> 8;
        ad -= (ad - af) * speedY >> 8;
    }

    private static void a(int al, int am, int an, int ao, int aq) {
        // Only the first call is stored until s_3 is cleared again.
        if (!s_3) {
            AppTHQindi.al = al;
            AppTHQindi.am = am;
            AppTHQindi.an = an;
            AppTHQindi.ao = ao;
            AppTHQindi.aq = aq;
            s_3 = true;
            ap = p_5();
        }
    }

    // pseudo-random hash of the seed
    private static int r(int seed) {
        // The mask keeps the result non-negative, so s() yields 0..bound-1. The bound must be
        // positive.
        return (seed ^ 0xdeece66d) * -554899859 + 11 & 0x7fffffff;
    }

    private static int s(int bound) {
        // Pre-incrementing ak gives each call a new seed, so the sequence repeats for the same
        // start value.
        return r(++ak) % bound;
    }

    private static void c(int x, int y, int value, int frame) {
        int index = a((byte) 13, x, y);
        if (index != -1) {
            f_7[index] = (byte) frame;
            r_3[index] = value;
            s_2[index] = p_5();
        }
    }

    private static void d(int x, int y, int value, int frame) {
        int index = a((byte) 14, x, y);
        if (index != -1) {
            f_7[index] = (byte) frame;
            r_3[index] = 256;
            s_2[index] = p_5();
        }
    }

    private static void e(int x, int y, int frame, int value) {
        int index = a((byte) 28, x, y);
        if (index != -1) {
            f_7[index] = (byte) frame;
            r_3[index] = value;
            u_2[index] = aa;
        }
        int secondFrame = 6;
        // The second object is spawned even when the first found no free slot.
        int second = a((byte) 30, x, y);
        if (a_3.y_3) {
            secondFrame = 12;
        }
        if (second != -1) {
            f_7[second] = (byte) secondFrame;
            s_2[second] = p_5();
        }
    }

    private static void c_5(int x, int y, int value) {
        int index = a((byte) 22, x, y);
        if (index != -1) {
            f_7[index] = 5;
            s_2[index] = p_5();
            t_2[index] = value;
        }
    }

    private static int t(int index) {
        switch (e_6[index]) {
            case 13:
                return 1500;
            case 14:
                return 700;
            case 21:
                return 4000;
            case 22:
                return 1000;
            case 23:
                return 6000;
            case 24:
                return 2000;
            case 25:
                return 1000;
            default:
                return 1000;
        }
    }

    private static boolean l_4(int index) {
        switch (e_6[index]) {
            case 7:
            case 13:
            case 14:
            case 20:
            case 21:
            case 23:
            case 24:
            case 27:
                return true;
            default:
                return false;
        }
    }

    // takes the first free slot of 200; returns -1 when all are used
    private static int a(byte type, int x, int y) {
        int index = -1;
        for (int slot = 0; slot < 200; slot++) {
            // e_6 = -1 marks a free slot.
            if (e_6[slot] == -1) {
                index = slot;
                break;
            }
        }
        if (index != -1) {
            // Every field is reset because the slot may hold data from a freed object.
            e_6[index] = type;
            p_3[index] = x;
            q_3[index] = y;
            f_7[index] = 0;
            r_3[index] = 0;
            s_2[index] = 0;
            t_2[index] = 0;
            g_6[index] = 0;
            u_2[index] = aa;
            d_7[index] = true;
            return index;
        }
        return -1;
    }

    private static void r_2(int index) {
        if (e_6[index] == 8) {
            // Freeing a type-8 object also clears L_2.
            L_2 = false;
        }
        e_6[index] = -1;
    }

    private static void a(int index, byte state) {
        // u_2 is restamped with aa only on a real change, so it keeps the time the current state
        // began.
        if (g_6[index] != state) {
            g_6[index] = state;
            u_2[index] = aa;
        }
    }

    private static int u(int index) {
        switch (e_6[index]) {
            case 1:
            case 12:
            case 16:
            case 18:
            case 20:
                return ai >> 1;
            case 2:
                return ai >> 1;
            case 3:
                return ai >> 1;
            case 5:
                return ai << 1;
            case 6:
            case 19:
                return ai;
            case 7:
                return ai >> 3;
            case 8:
                return ai;
            case 9:
                return ai;
            case 11:
                return ai - (ai >> 3);
            case 17:
                return ai;
            default:
                return ai;
        }
    }

    private static int v(int index) {
        switch (e_6[index]) {
            case 1:
            case 12:
            case 16:
            case 18:
            case 20:
                return aj >> 1;
            case 2:
                return (aj << 1) / 3;
            case 4:
                return aj * 3;
            case 5:
            case 6:
            case 19:
                return aj << 1;
            case 7:
                return aj >> 3;
            case 8:
                return aj;
            case 9:
            case 29:
                return aj << 1;
            case 11:
                return aj << 1;
            case 17:
                return aj >> 2;
            default:
                return aj;
        }
    }

    private static boolean m_4(int index) {
        // Only objects within half of h pixels of aJ horizontally are tested.
        if (p_3[index] >= a_3.aJ - p_2(h >> 1) && p_3[index] <= a_3.aJ + p_2(h >> 1)) {
            int boxX = a_3.k_5();
            int boxY = a_3.l_5();
            int boxWidth = a_3.m_5();
            int boxHeight = a_3.n_5();
            if (a_3.E_2) {
                // With E_2 set, the top 12 px of the box are ignored.
                int margin = p_2(12);
                boxY += margin;
                boxHeight -= margin;
            }
            int width = u(index);
            int height = v(index);
            int left = p_3[index] - (width >> 1);
            int top = q_3[index] - (height >> 1);
            // The comparisons are strict, so boxes that only touch edges do not overlap.
            return boxX + boxWidth > left && boxX < left + width && boxY + boxHeight > top && boxY < top + height;
        }
        return false;
    }

    private static boolean d_4(int first, int second) {
        int firstWidth = u(first);
        int firstX = p_3[first];
        int secondWidth = u(second);
        int secondX = p_3[second];
        if (firstX + firstWidth > secondX && firstX < secondX + secondWidth) {
            int firstHeight = v(first);
            int firstY = q_3[first];
            int secondHeight = v(second);
            int secondY = q_3[second];
            if (firstY + firstHeight > secondY && firstY < secondY + secondHeight) {
                return true;
            }
        }
        return false;
    }

    // checks the tiles under the object, moved by dx/dy in pixels or in tiles
    private static boolean a(int index, int dx, int dy, boolean topRowOnly, boolean inTiles) {
        int width = u(index);
        int height = v(index);
        // When inTiles is set, the offset moves tile indices instead of the pixel rectangle.
        int left = p_3[index] - (width >> 1) + (inTiles ? 0 : dx);
        int top = q_3[index] - (height >> 1) + (inTiles ? 0 : dy);
        // A tile is 24 px wide. Start indices are clamped at 0 and end indices at as-1 and at-1,
        // but dx and dy in tiles can still step outside.
        int firstColumn = max(0, q_2(left) / 24);
        int firstRow = max(0, q_2(top) / 24);
        int lastColumn = min(as - 1, q_2(left + width) / 24);
        int lastRow;
        if (topRowOnly) {
            lastRow = firstRow;
        } else {
            lastRow = min(at - 1, q_2(top + height) / 24);
        }
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                int tileX = column + (inTiles ? dx : 0);
                int tileY = row + (inTiles ? dy : 0);
                // Tiles are stored row-major, as many per row as the value of as.
                if (f_7(tileX, tileY) && n_4(w(tileY * as + tileX))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int e(int x, int y, int index) {
        // Shifting by 10 before squaring keeps the products inside int range. The result loses the
        // low 10 bits, about half a pixel.
        int dx = x - p_3[index] >> 10;
        int dy = y - q_3[index] >> 10;
        return l(c_3(dx, dx) + c_3(dy, dy)) << 10;
    }

    private static int i_5() {
        return q_2(ac) - 120;
    }

    private static int j_5() {
        // ad is clamped to no less than Z before conversion.
        if (ad < Z) {
            return q_2(Z) - 160;
        }
        return q_2(ad) - 160;
    }
}
