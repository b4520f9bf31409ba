import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
    private static c a;
    private static byte[] a_2;
    private static int g;
    private static AppTHQindi a_3;
    private static Object a_4 = new Object();
    private static Graphics a_5;
    private static int h;
    private static int i;
    private static int j;
    private static int k;
    private static int[] a_6 = new int[72];
    private static int l;
    private static final int[] b = new int[16];
    private static a[] a_9 = new a[1];
    private static boolean[] a_10 = {false, true, false};
    private static boolean b_2;
    private static int[] c = {0, 1, 0};
    private static int[] d = {0, 1, 0};
    private static int n = 1;
    private static int o = 2;
    private static final int[] f_3 = new int[134];
    private static int[] h_2;
    private static byte[] b_4;
    private static int q;
    private static int r;
    private static int s;
    private static byte[][] b_5;
    private static int t;
    private static int u;
    private static byte[][] f_5;
    private static byte[][] g_4;
    private static String b_7;
    private static int w;
    private static long b_8;
    private static long c_6;
    private static long d_5;
    private static long e_5;
    private static long f_6;
    private static long g_5;
    private static int[][] a_20;
    private static int B;
    private static String c_7;
    private static int C;
    private static int J;
    private static int K;
    private static Image[] b_9;
    private static int L;
    private static int M;
    /**
     * Only 1 and 2 are set here, and 2 means paused. It is volatile because it is read outside the
     * a_4 lock.
     */
    private static volatile int O;
    private static byte[][] h_4;
    private static final e a_25;
    private static int P;
    private static int Q;
    private static int[] m_2;
    private static int[] n_2;
    private static int R;
    private static int S;
    private static int T;
    private static int U;
    private static boolean k_3;
    private static boolean l_3;
    private static boolean m_3;
    private static f a_26;
    private static boolean n_3;
    private static boolean o_2;
    private static boolean p_2;
    private static int Y;
    private static StringBuffer a_27;
    private static int ab;
    private static int[] u_2;
    private static boolean u_3;
    private static byte[] h_5;
    private int az;
    private Image b_12;
    private int aG;
    private static boolean J_2;
    private static boolean R_2;
    private static int bw;
    private static boolean T_2;
    private static String f_8;
    private static String g_7;

    /**
     * Taken under the paint lock so the pause cannot interleave with a paint in progress.
     */
    protected void pauseApp() {
        synchronized (a_4) {
            t();
        }
    }

    // Only acquires and releases the paint lock.
    static final void r() {
        // Returns only once any paint or pause holding a_4 has finished.
        synchronized (a_4) {}
    }

    static final void s() {
        synchronized (a_4) {
            t();
        }
    }

    /**
     * Paint entry point, run entirely under the a_4 lock. Unless paused it first advances the
     * state, then rebuilds the scene only when asked to, then always draws the overlays.
     */
    static final void b(Graphics graphics, int width, int height) {
        synchronized (a_4) {
            if (!l_3()) {
                a_25.Y();
                // U holds the a_25.r() value saved at the end of the previous paint (see below),
                // so h_5(62) fires once that saved time has reached T.
                if (U >= T) {
                    h_5(62);
                }
                int flags;
                // Low byte of the state's first word goes to o() on every unpaused paint; the top
                // byte is applied only once p_2 is set and only while n_3 is still false.
                o((flags = b_4(0, P, 0)) & 0xff);
                if (p_2) {
                    if (!n_3) {
                        n_3 = true;
                        o(flags >>> 24);
                    }
                    if (!o_2) {
                        o_2 = true;
                        int value;
                        // 255 in bits 8-15 of the second word means there is no value, and n() is
                        // skipped.
                        if ((value = b_4(0, P, 1) >> 8 & 0xff) != 255) {
                            n(value);
                        }
                    }
                }
                if (a_26 != null) {
                    a_26.ab();
                    u();
                }
                // Each mask in c_6, f_6 and g_5 clears its bits from b_8, d_5 and e_5 once and is
                // then zeroed, so a mask never carries over into the next paint.
                b_8 &= ~c_6;
                c_6 = 0L;
                d_5 &= ~f_6;
                f_6 = 0L;
                e_5 &= ~g_5;
                g_5 = 0L;
            }
            b(graphics, 0, 0, width, height);
            // Saved here and tested at the top of the next paint.
            U = a_25.r();
            // A nonzero low byte in the state's second word forces a full redraw on every paint.
            boolean continuousRedraw = (b_4(0, P, 1) & 0xff) != 0;
            if (k_3 || continuousRedraw || l_3()) {
                k_3 = false;
                // m_3 records for this redraw whether a full repaint was requested; drawing code
                // reads it through m_3(), and it is cleared after the switch.
                m_3 = l_3;
                l_3 = false;
                // a_5 is only valid during this block and is set back to null after the switch.
                a_5 = graphics;
                // Layout uses a fixed 240x320 area whatever width and height were passed in, and
                // pushes that size as the first two entries of a_6.
                l = 0;
                j = 0;
                k = 0;
                a_6[l++] = 240;
                h = 240;
                a_6[l++] = 320;
                i = 320;
                if (l_3()) {
                    a_5.setColor(0);
                    f(a_5, 0, 0, 240, 320);
                }
                switch (P) {
                    case 1:
                        {
                            AppTHQindi app = a_3;
                            h_2[0] = 128;
                            // g_4() is already capped at T-S, so h_2[1] stays within 0..128. For
                            // example, with T-S = 2000 and 500 elapsed it is 128*500/2000 = 32.
                            h_2[1] = 128 * min(g_4(), T - S) / (T - S);
                            app.h(getString(1));
                            break;
                        }
                    case 2:
                        d(0);
                        R();
                        break;
                    case 3:
                        a_3.h(getString(1));
                        break;
                    case 4:
                        a(15728960L, 0, 0);
                        d(0);
                        f();
                        R();
                        break;
                    case 5:
                        a_3.h(getString(1));
                        break;
                    case 6:
                        g(getString(4));
                        break;
                    case 7:
                        a(getString(37), true, true);
                        break;
                    case 8:
                        b(getString(68), false, false);
                        break;
                    case 9:
                        a(getString(57), false, false);
                        break;
                    case 10:
                        b(a_20(), false, false);
                        break;
                    case 11:
                        {
                            AppTHQindi app = a_3;
                            if (T_2) {
                                app.a(getString(130), true);
                                break;
                            }
                            app.a(null, true);
                            break;
                        }
                    case 12:
                        a_3.a(getString(57), true);
                        break;
                    case 13:
                        a_20();
                        T();
                        break;
                    case 14:
                        g(a_20());
                        break;
                    case 15:
                        g(getString(130));
                        break;
                    case 16:
                        g(getString(130));
                        break;
                    case 17:
                        {
                            String message = getString(12);
                            if (u_2()) {
                                f_8(true);
                                f(message);
                            }
                            break;
                        }
                    case 18:
                        T();
                        break;
                    case 19:
                        g(getString(58));
                        break;
                    case 20:
                        U();
                        break;
                    case 21:
                        U();
                        break;
                    case 22:
                        a_3.a(getString(53), true);
                        break;
                    case 23:
                        a_3.a(getString(59), false);
                        break;
                    case 24:
                        a_3.h(getString(1));
                        break;
                    case 25:
                        a_3.h(getString(1));
                        break;
                    case 26:
                        {
                            AppTHQindi app = a_3;
                            h_2[0] = 128;
                            h_2[1] = 128 * min(g_4(), T - S) / (T - S);
                            app.h(getString(1));
                            break;
                        }
                    case 27:
                        g(g_7);
                        break;
                    case 28:
                        {
                            // Splash images: advance to the next one every 3 seconds.
                            int elapsed = g_4();
                            int frame = L;
                            // Frames run 0..2, each advancing after more than 3000 ms. Once frame
                            // 2 is reached it stays.
                            if (elapsed - M > 3000 && frame < 2) {
                                frame++;
                            }
                            // Nothing is redrawn when no full repaint was asked for and the frame
                            // has not changed.
                            if (!m_3() && frame == L) {
                                break;
                            }
                            int background;
                            // This test reduces to frame == 2, so only the last frame gets the 0
                            // background.
                            if (frame != 1 && frame == 2) {
                                background = 0;
                            } else {
                                background = 16777215;
                            }
                            b(a_5, 0, 0, 240, 320);
                            a_5.setColor(background);
                            f(a_5, 0, 0, 240, 320);
                            a_5.drawImage(b_9[frame], 120, 160, 3);
                            if (L != frame) {
                                L = frame;
                                M = elapsed;
                                if (L > 0) {
                                    // The previous image is dropped once its successor is shown,
                                    // so frames can never go back.
                                    b_9[L - 1] = null;
                                }
                            }
                            break;
                        }
                    case 29:
                        g(null);
                        break;
                    case 30:
                        a_3.a(getString(51), true);
                        break;
                    case 31:
                        d(getString(109));
                        // J counts from zero, so the displayed number is J+1.
                        a(a_27, 0, Integer.toString(J + 1));
                        g(a_27.toString());
                        break;
                    case 32:
                        g(getString(11));
                        break;
                    case 33:
                        a_3.h(getString(2));
                        break;
                    case 34:
                        g(getString(4));
                        break;
                    case 35:
                        a_3.h(getString(2));
                        break;
                    case 37:
                        {
                            String message = getString(54);
                            if (u_2()) {
                                f_8(false);
                                a(1129592127514L, 0, 0);
                                Q();
                                f();
                                a(1129592127514L, 0, 0);
                                if (f_3() && a_10[1]) {
                                    a(0, getString(9), h >> 1, i >> 1, 3);
                                } else {
                                    a(0, getString(10), h >> 1, i >> 1, 3);
                                }
                                f();
                                P();
                                a_3.e(message);
                            }
                            break;
                        }
                    case 38:
                        R_2 = false;
                        break;
                    case 39:
                        a_3.h(getString(1));
                        break;
                    case 40:
                        d(0);
                        f(getString(74));
                        R();
                        break;
                    case 41:
                        K();
                        R();
                        // The value goes down from 100 as time passes. For example, 150 ms elapsed
                        // gives 100 - 150*100/300 = 50.
                        b_9(i >> 3, 100 - max(g_4() * 100 / 300, 0));
                        break;
                    case 42:
                        K();
                        R();
                        break;
                    case 43:
                        a_3.S();
                        break;
                    case 44:
                        bw = a_25.r();
                        K();
                        R();
                        // Percentage of the period from S to T. For example, 750 of 1500 gives 50.
                        b_9(i >> 3, g_4() * 100 / (T - S));
                        break;
                    case 45:
                        bw = a_25.r();
                        K();
                        R();
                        b_9(i >> 3, g_4() * 100 / (T - S));
                        break;
                    case 46:
                        b(getString(17), true, false);
                        break;
                    case 47:
                        b(getString(J_2 && u_3 ? 16 : 14), true, false);
                        break;
                    case 48:
                        a_3.h(getString(1));
                        break;
                    case 49:
                        d(0);
                        f(getString(74));
                        R();
                        break;
                    case 50:
                        a_3.a(getString(6), true);
                        break;
                    case 51:
                        T();
                        break;
                    case 52:
                        T();
                        break;
                    case 53:
                        a_3.h(getString(1));
                        break;
                    case 54:
                        if (u_2()) {
                            d(0);
                            R();
                            c_7(0, 0);
                        }
                        break;
                    case 55:
                        a_3.h(getString(1));
                        break;
                    case 57:
                        g(getString(130));
                        break;
                    case 58:
                        a_3.h(getString(1));
                        break;
                    case 59:
                        a_3.a(getString(50), true);
                        break;
                    case 60:
                        g(getString(49));
                        break;
                    case 61:
                        g(null);
                        break;
                    case 62:
                        a_3.h(getString(1));
                        break;
                    case 63:
                        K();
                        R();
                        b_9(i >> 3, 100 - max(g_4() * 100 / 300, 0));
                        break;
                    case 64:
                        K();
                        R();
                        break;
                    case 65:
                        a_3.S();
                        break;
                    case 66:
                        bw = a_25.r();
                        K();
                        R();
                        b_9(i >> 3, g_4() * 100 / (T - S));
                        break;
                    case 67:
                        bw = a_25.r();
                        K();
                        R();
                        b_9(i >> 3, g_4() * 100 / (T - S));
                        break;
                    case 68:
                        b(getString(a_3.az == 3 ? 19 : 16), true, false);
                        break;
                    case 69:
                        a_3.h(getString(1));
                        break;
                    case 70:
                        d(0);
                        f(getString(74));
                        R();
                        break;
                    case 71:
                        {
                            AppTHQindi app = a_3;
                            a(15728960L, 0, 0);
                            d(0);
                            a_5.drawImage(app.b_12, h >> 1, i >> 1, 3);
                            f();
                            // Fade percentage, capped at 100.
                            int fade = 0;
                            // With aG set, the value grows from aG's time: 500 ms later it is 50.
                            // Otherwise it shrinks during the first 1000 ms: at 250 ms it is 75.
                            if (app.aG != -1) {
                                fade = (a_25.r() - app.aG) * 100 / 1000;
                            } else if (g_4() < 1000) {
                                fade = 100 - g_4() * 100 / 1000;
                            }
                            if (fade > 100) {
                                fade = 100;
                            }
                            if (fade != 0) {
                                b(0, 0, h, i, fade);
                            }
                            R();
                            break;
                        }
                    case 72:
                        b(null, false, false);
                        break;
                    case 73:
                        b(getString(14), true, false);
                        break;
                    case 74:
                        d(0);
                        f(getString(74));
                        R();
                        break;
                    case 75:
                        a_3.h(getString(1));
                        break;
                    case 76:
                        U();
                        break;
                    case 77:
                        a_3.h(getString(1));
                        break;
                    case 78:
                        {
                            // Language selection list.
                            Graphics gfx = a_5;
                            b(gfx, 0, 0, 240, 320);
                            gfx.setColor(16777215);
                            f(gfx, 0, 0, 240, 320);
                            Font font = Font.getFont(0, 0, 0);
                            int lineHeight = font.getHeight() + 2;
                            int available = 320 - lineHeight;
                            // B == 0 is replaced by 1 to avoid dividing by zero. Rows shrink when
                            // B lines do not fit. For example, with lineHeight 18 the available
                            // height is 302, and B = 20 gives 302/20 = 15.
                            int rowHeight = min(lineHeight, available / (B == 0 ? 1 : B));
                            gfx.setFont(font);
                            // Centres the B rows vertically within the area above the bottom
                            // labels.
                            int y = (available >> 1) - (B * rowHeight >> 1);
                            for (int row = 0; row < B; row++) {
                                String label = b_5(row);
                                if (C == row) {
                                    gfx.setColor(4473924);
                                    f(gfx, 0, y, 240, rowHeight);
                                    gfx.setColor(16777215);
                                } else {
                                    gfx.setColor(4473924);
                                }
                                gfx.drawString(label, 120, y + 1, 17);
                                y += rowHeight;
                            }
                            if (!l_3()) {
                                gfx.setColor(4473924);
                                // The five comma-separated labels line up with the five codes in
                                // "en,pl,cs,tr,ru". Add or reorder entries in every such list
                                // together.
                                String select = a("Select,Zaznacz,Vybrat,Se\u00e7,\u0412\u044b\u0431\u043e\u0440",
                                        a("en,pl,cs,tr,ru", c_7), ',');
                                String exit = a("Exit,Wyj\u015bcie,Konec,Terket,B\u044bxo\u0434",
                                        a("en,pl,cs,tr,ru", c_7), ',');
                                gfx.drawString(select, 2, 318, 36);
                                gfx.drawString(exit, 238, 318, 40);
                            }
                            break;
                        }
                    default:
                        break;
                }
                // g stores a time. For 2500 ms after it, this screen replaces the frame and keeps
                // requesting a full repaint; after that g is reset to 0.
                if (g > 0) {
                    if (g >= a_25.r() - 2500) {
                        a_5.setColor(16777215);
                        a_5.fillRect(0, 0, 240, 320);
                        a_5.setColor(0);
                        a_5.drawString(new StringBuffer().append("TST ").append(a_2 != null).toString(), 120,
                                160, 17);
                        c(true);
                    } else {
                        g = 0;
                    }
                }
                // The Graphics passed to paint is not kept past this call.
                a_5 = null;
                m_3 = false;
                // From now on the one-time state actions near the top of paint are allowed.
                p_2 = true;
            }
            n_2();
            if (l_3()) {
                // Pause overlay at the bottom of the screen.
                int barHeight = max(44, 106);
                graphics.setColor(0);
                f(graphics, 0, 320 - barHeight, 240, barHeight);
                graphics.setColor(13421772);
                d(graphics, 1, 320 - barHeight + 2, 238, 320 - barHeight + 2);
                graphics.setFont(Font.getFont(0, 0, 0));
                graphics.drawString(a("Paused,Pauza,Pauza,Durdur,\u041f\u0430\u0443\u0437\u0430",
                        a("en,pl,cs,tr,ru", c_7), ','), 120, 320 - barHeight + 6, 17);
                graphics.drawString(a("Resume,Wzn\u00f3w,Pokra\u010d.,Devam Et,\u0414\u0430\u043b\u0435\u0435",
                        a("en,pl,cs,tr,ru", c_7), ','), 2, 318, 36);
            }
            // When b_7 is set, its text is drawn over everything else, including the pause bar.
            if (b_7 != null) {
                graphics.setColor(6710886);
                f(graphics, 0, 0, width, height);
                a(graphics, 0, 0, width, height, b_7, w, w, 6);
            }
            a(graphics, width, height);
        }
    }

    /**
     * True only in the paused state (O == 2).
     */
    private static boolean l_3() {
        if (O == 2) {
            return true;
        }
        return false;
    }

    /**
     * Resumes, but only from the paused state (O == 2). b_8 and q() are reset even when nothing
     * else happens.
     */
    private static void b(boolean z) {
        b_8 = 0L;
        q();
        if (O == 2) {
            O = 1;
            a_25.start();
            n(3);
            b_2 = false;
            // a_9 has exactly one element, so this loop runs once on a_9[0].
            for (int slot = 0; slot < 1; slot++) {
                if (a_9[0] != null) {
                    a_9[0].a();
                }
            }
            c(true);
            a.W();
        }
    }

    /**
     * Pauses, but only from O == 1. Calling it again while paused does nothing.
     */
    private static void t() {
        if (O == 1) {
            O = 2;
            b_8 = 0L;
            q();
            b_2 = true;
            for (int slot = 0; slot < 1; slot++) {
                if (a_9[0] != null) {
                    a_9[0].a(true);
                }
            }
            c(true);
            a_25.X();
            m_2(3);
            a.W();
        }
    }

    /**
     * Current value of the a_25 clock.
     */
    static final int f_5() {
        return a_25.r();
    }

    /**
     * Time since S, capped at T-S.
     */
    private static int g_4() {
        return min(a_25.r() - S, T - S);
    }

    /**
     * -128 in m_2 means no entry, so m_2[1] falls back to m_2[3].
     */
    private static int h_4() {
        int value;
        if ((value = m_2[1]) == -128) {
            value = m_2[3];
        }
        return value;
    }

    /**
     * Returns false without calling h_5 when the entry is -128.
     */
    private static boolean f_6(int index) {
        int value;
        if ((value = m_2[index]) == -128) {
            return false;
        }
        h_5(value);
        return true;
    }

    /**
     * Requests a redraw. Passing true also requests a full repaint; false never cancels one
     * already pending. Both flags are cleared by the next redraw.
     */
    static final void c(boolean z) {
        k_3 = true;
        l_3 = l_3 || z;
    }

    /**
     * True during a full repaint or while paused.
     */
    static final boolean m_3() {
        if (!m_3 && !l_3()) {
            return false;
        }
        return true;
    }
}
