import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
    static int f_2 = 60;
    private static c a;
    private static int g;
    private static AppTHQindi a_3;
    private static Object a_4 = new Object();
    private static Graphics a_5;
    private static int h;
    private static int i;
    private static int k;
    private static int[] a_6 = new int[72];
    private static final int[] b = new int[16];
    protected static final Object[] a_7 = new Object[19];
    private static a[] a_9 = new a[1];
    private static boolean[] a_10 = {false, true, false};
    private static boolean a_11;
    private static int[] c = {0, 1, 0};
    private static int[] d = {0, 1, 0};
    private static int[] h_2;
    private static byte[] b_4;
    private static DataInputStream a_14;
    private static int q;
    private static int r;
    private static int s;
    private static int[] i_2;
    private static boolean c_2;
    private static boolean d_2;
    private static boolean e_3;
    private static boolean f_4;
    private static long a_15;
    private static boolean g_3;
    private static boolean h_3;
    private static byte[][] a_16;
    private static Image[] a_17;
    private static byte[] c_4;
    private static int t;
    private static boolean i_3;
    private static boolean j_2;
    private static byte[][] g_4;
    private static int z;
    private static int[] j_3;
    private static String c_7;
    private static int C;
    private static int D;
    private static int J;
    private static int K;
    private static int L;
    private static int M;
    private static int P;
    private static int Q;
    private static int[] n_2;
    private static int R;
    private static int T;
    private static int U;
    private static boolean m_3;
    private static int V;
    private static boolean o_2;
    private static int[] u_2;
    private static int[] v_2;
    private int az;
    private int aA;
    private Image b_12;
    private int aG;
    private boolean D_2;
    private static int bp;
    private static boolean S_2;
    private static String f_8;
    private static String g_7;
    private static String h_6;
    private static boolean W_2;
    private String i_4;
    private static int bx;
    private int by;
    private int bz;
    private int bA;
    private long h_7;
    private boolean X_2;
    private int bB;
    private int bC;

    private static void a(String title, boolean primary, boolean secondary) {
        // When m_3() is false, drawing happens only if a flag is set and g_4() is at most 1200.
        if (!m_3()) {
            if (!primary && !secondary) {
                return;
            }
            if (g_4() > 1200) {
                return;
            }
        }
        b(primary, secondary);
        if (title != null) {
            // Vertical offset: with i = 480 this is ((240 - 205) >> 1) = 17.
            a(563306451173399L, 0, ((i >> 1) - 205) >> 1);
            a(a_5, 0, 0, h, i, title, 0, 0, 17);
            f();
        }
        a(4504136511914145L, 0, 0);
        int selected = d();
        int count = e();
        // keep the selected row inside the visible window of 8 rows
        if (selected < bp) {
            bp = selected;
        }
        if (selected >= bp + 8) {
            bp = selected - 8 + 1;
        }
        if (bp + 8 > count) {
            bp = max(0, count - 8);
        }
        int visible = min(8, e());
        for (int row = 0; row < visible; row++) {
            int index = row + bp;
            Graphics graphics = a_5;
            a(5911511394811923L, 0, row * ((int) 5911511394811923L & 0xffff));
            boolean isSelected = index == d();
            int font = isSelected ? 0 : 1;
            String label;
            if ((label = c_4(index)).equals(getString(64))) {
                label = g_7;
            }
            int width = a(font, label);
            int x = h / 2 - width / 2;
            // Rows at or past R have no code entry, so -128 is used and no icon is drawn.
            int code = R <= index ? -128 : n_2[index];
            int icon = code == 34 ? 0x10000000 | c[1] : 0;
            // The top four bits select the icon layout: 0x20000000 places the icon after the text,
            // and 0x10000000 places it before the text.
            if ((icon & 0xf0000000) == 536870912) {
                int frame = isSelected ? 9 : 8;
                int textX = x - (f_4(frame) / 2 + 2);
                int iconX = textX + a(font, label, textX, i / 2, 6);
                iconX += 4;
                a(graphics, frame, iconX, i / 2, icon & 0xfff);
            } else if ((icon & 0xf0000000) == 268435456) {
                int frame = isSelected ? 7 : 6;
                int iconX = x - (f_4(frame) / 2 + 2);
                a(graphics, frame, iconX, (i - g(frame)) / 2 + 1, icon & 1);
                a(font, label, iconX + (f_4(frame) + 4), i / 2, 6);
            } else {
                a(font, label, x, i / 2, 6);
            }
            f();
        }
        f();
        // scroll markers
        if (bp > 0) {
            a(32088641267040265L, 0, 0);
            M();
            f();
        }
        // The down marker appears only while rows remain below the window.
        if (bp < e() - 8) {
            a(32089388591349768L, 0, 0);
            L();
            f();
        }
        R();
    }

    private static void T() {
        if (u_2()) {
            f_8(false);
        }
    }

    private static void g(String title) {
        if (u_2()) {
            f_8(true);
            if (title != null) {
                a(563306451173399L, 0, 0);
                a(a_5, 0, 0, h, i, title, 0, 0, 17);
                f();
            }
            c_7(0, 0);
        }
    }

    private static void b(String title, boolean primary, boolean secondary) {
        if (!m_3()) {
            if (!primary && !secondary) {
                return;
            }
            if (g_4() > 1200) {
                return;
            }
        }
        b(primary, secondary);
        int offset = ((i >> 1) - 205) >> 1;
        if (title != null) {
            a(563306451173399L, 0, offset);
            a(a_5, 0, 0, h, i, title, 0, 0, 33);
            f();
        }
        c_7(0, offset >> 1);
        R();
    }

    private static void U() {
        if (u_2()) {
            f_8(true);
        }
        f screen;
        if ((screen = a()).w()) {
            a(4504136511914145L, 0, 0);
            screen.paint(a_5);
            f();
            return;
        }
        c_7(0, 0);
    }

    private void h(String text) {
        if (u_2()) {
            d(0);
        }
        Graphics graphics = a_5;
        // Without the animation, or when P is 3, the counter jumps straight to 9 so completion is
        // not held back.
        if (S_2 && P != 3) {
            if (g_4() > 100) {
                int centerX = h >> 1;
                int centerY = i >> 1;
                int target;
                if ((target = o_2(9)) == 0) {
                    a_3.bA = 0;
                }
                // advance the animation at most once every 100 ms
                if ((a_3.X_2 || a_3.bA < target) && e.a() - a_3.h_7 > 100L) {
                    a_3.bA++;
                    if (a_3.bA >= 9) {
                        a_3.bA = 9;
                    }
                    a_3.h_7 = e.a();
                }
                if (P != 25 && P != 24) {
                    for (int frame = 0; frame < a_3.bA; frame++) {
                        if (a_10(21, frame) != null) {
                            a(graphics, 21, centerX, centerY, (a_3.bz + frame) % 9);
                        }
                    }
                }
            }
        } else {
            a_3.bA = 9;
        }
        a(2534335661867028L, 0, 0);
        a(1, text, 3);
        f();
        a(2534430151147530L, 0, 0);
        int barWidth = o_2(h - 4);
        graphics.setColor(3154959);
        f(graphics, 0, 0, h, i);
        graphics.setColor(16636780);
        f(graphics, 2, 2, barWidth, i - 4);
        graphics.setColor(5981211);
        e(graphics, 0, 0, h - 1, i - 1);
        graphics.setColor(11501616);
        f(graphics, 0, i - 1, h - 1, 1);
        f();
    }

    private static void V() {
        String enabled;
        // Only the exact value "TRUE" enables the link. Otherwise W_2 is cleared and h_6 and g_7
        // keep their values.
        if ((enabled = a_3.getAppProperty("GameLinkEnabled")) != null && "TRUE".equals(enabled)) {
            W_2 = true;
            String id = c_7;
            h_6 = a_3.getAppProperty(new StringBuffer().append("GameUrl-").append(id).toString());
            String name;
            if ((name = a_3.getAppProperty(new StringBuffer().append("GameLinkName-").append(id).toString())) != null) {
                g_7 = a_6(name);
            }
            return;
        }
        W_2 = false;
    }

    private boolean v_2() {
        i_4 = getString(114 + J);
        // True when bit J of aA is set. i_4 is updated either way.
        if ((1 << J & aA) != 0) {
            return true;
        }
        return false;
    }

    private final boolean g(int bB, int by) {
        this.by = by;
        this.bB = bB;
        // A change of P restarts the sequence. This call only resets state and returns false, and
        // loading begins on the next call.
        if (bC != P) {
            bA = 0;
            h_7 = e.a();
            // Random start frame in the range 0 to 511, reduced modulo 9 when drawn.
            bz = e.s() & 0x1ff;
            X_2 = false;
            bC = P;
            h_2[0] = 1;
            h_2[1] = 0;
            return false;
        }
        if (!X_2) {
            boolean busy = false;
            for (int slot = 0; slot < 1; slot++) {
                if (a_9[slot] != null && a_9[slot].b()) {
                    busy = true;
                    break;
                }
            }
            boolean done = false;
            // While any a_9 slot reports busy, progress is pinned at 1 of 0 and no loading
            // happens.
            if (busy) {
                h_2[0] = 1;
                h_2[1] = 0;
            } else {
                long now = e.a();
                // The first pass stamps the start time and merges the low 24 bits of by into the
                // pending task mask bx. An empty request marks the task stage as done at once.
                if (!g_3) {
                    a_15 = now;
                    int pending = 0;
                    int requested;
                    if ((requested = a_3.by & 0xffffff) != 0) {
                        bx |= requested;
                        pending = 0 + c(requested);
                    }
                    if (!(f_4 = pending == 0)) {
                        h_2[0] = pending;
                        h_2[1] = 0;
                    }
                    g_3 = true;
                } else if (!h_3 && bB == q && i_2 == null) {
                    if (c_2 && d_2 && e_3 && f_4) {
                        // Even after every stage is loaded, the result is held back until 1000 ms
                        // have passed since a_15 was stamped at line 312.
                        if (now - a_15 >= 1000L) {
                            g_3 = false;
                            done = true;
                        }
                    } else {
                        int budget = f_2;
                        boolean worked;
                        // do loading steps until everything is loaded or the time budget is used up
                        do {
                            if (!d_2) {
                                d_2 = j_2();
                                worked = true;
                            } else if (!e_3) {
                                if (a_14 == null) {
                                    // The audio stream is opened once, and its read counters reset
                                    // before the first h_2() call.
                                    a_14 = new DataInputStream(a_3.getClass().getResourceAsStream("/audio"));
                                    s = 0;
                                    r = 0;
                                }
                                e_3 = h_2();
                                worked = true;
                            } else if (!c_2) {
                                k();
                                c_2 = i_2();
                                worked = true;
                            } else if (!f_4) {
                                int task;
                                // Isolates the lowest set bit, so each pass runs exactly one task,
                                // lowest bit first. For example, bx = 0b1010 runs case 2, and line
                                // 382 leaves 0b1000 for the next pass.
                                switch (task = bx & -bx) {
                                    case 1:
                                        b("indigd");
                                        break;
                                    case 2:
                                        a_3.a(false, false);
                                        break;
                                    case 4:
                                        a_3.a(true, true);
                                        c("indigd");
                                        break;
                                    case 8:
                                        a_3.D();
                                        break;
                                    case 16:
                                        a_3.aG = -1;
                                        a_3.D_2 = false;
                                        a_3.b_12 = a_14(new StringBuffer().append("/").append(a_3.az - 1).toString());
                                        break;
                                    case 32:
                                        j_3(K);
                                        V();
                                        break;
                                    case 64:
                                        c("indigd");
                                        a_3.C();
                                        break;
                                    default:
                                        break;
                                }
                                // XOR clears only the bit just handled. Unknown bits hit the
                                // default case and are still cleared, so the loop cannot stall on
                                // them.
                                bx ^= task;
                                h_2[1]++;
                                f_4 = bx == 0;
                                worked = true;
                            } else {
                                worked = false;
                            }
                        } while (worked && e.a() - now < budget);
                    }
                } else {
                    h_3 = false;
                    q = bB;
                    i_2 = null;
                    if (f_4) {
                        h_2[0] = 0;
                        h_2[1] = 0;
                    }
                    int missingImages = 0;
                    for (int n = 0; n < t; n++) {
                        c_4[n] = 0;
                    }
                    // mark the images used by every needed set
                    for (int set = 0; set < 30; set++) {
                        boolean needed;
                        if (a_16[set] != null) {
                            if ((b_4(6, set, 0) & q) == 0) {
                                needed = false;
                                if (i_2 != null) {
                                    for (int n = i_2.length - 1; n >= 0; n--) {
                                        if (i_2[n] == set) {
                                            needed = true;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                needed = true;
                            }
                        } else {
                            needed = false;
                        }
                        if (needed) {
                            int count = i(set);
                            for (int n = 0; n < count; n++) {
                                int image = a_11(set, n);
                                c_4[image] = 1;
                            }
                        }
                    }
                    // Images not marked are released. Marked images that are not yet present are
                    // counted as still to load.
                    for (int n = 0; n < t; n++) {
                        if (c_4[n] == 0) {
                            a_17[n] = null;
                        } else if (a_17[n] == null) {
                            missingImages++;
                        }
                    }
                    r = 0;
                    i_3 = true;
                    d_2 = missingImages == 0;
                    int missingResources = 0;
                    for (int res = 0; res < 19; res++) {
                        boolean toLoad;
                        if (toLoad = b(res)) {
                            missingResources++;
                        }
                        // Resources no longer needed are dropped, and any a_9 entry still pointing
                        // at one is stopped and detached.
                        if (!toLoad) {
                            a_7[res] = null;
                            for (int p = 0; p < 1; p++) {
                                if (a_9[p] != null && a_9[p].a_4() != null && a_9[p].a_4().bD == res) {
                                    a_9[p].d_2();
                                    a_9[p].a = null;
                                }
                            }
                        }
                    }
                    e_3 = missingResources == 0;
                    int pendingSounds;
                    c_2 = (pendingSounds = b()) == 0;
                    // The missing counts are added to the progress total h_2[0], which h_2[1]
                    // counts up against during loading.
                    h_2[0] += missingImages + missingResources + pendingSounds;
                    System.gc();
                }
            }
            X_2 = done;
        }
        // Completion needs both the loading to be finished and the animation counter to have
        // reached its cap of 9. A fast load still waits for the full animation.
        if (X_2 && bA >= 9) {
            // bC = -1 never equals a real P, so the next call starts a fresh cycle.
            this.by = 0;
            bC = -1;
            Q = 65;
            z();
            return true;
        }
        return false;
    }
}
