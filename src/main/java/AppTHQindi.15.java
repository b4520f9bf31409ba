import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
    private static c a;
    private static int g;
    private static Graphics a_5;
    private static int h;
    private static int i;
    private static final int[] b = new int[16];
    private static int[] c = {0, 1, 0};
    private static int[] d = {0, 1, 0};
    private static int r;
    private static int s;
    private static byte[][] a_16;
    private static byte[][] c_3;
    private static byte[] c_4;
    private static byte[][] g_4;
    private static short[][] c_5;
    private static Font[] a_19;
    private static int y;
    private static int z;
    private static int[][] a_20;
    private static String c_7;
    private static int I;
    private static int K;
    private static Image[] b_9;
    private static int L;
    private static int M;
    private static int N;
    /**
     * Volatile, so a write from one thread is seen by others without locking.
     */
    private static volatile int O;
    private static byte[][] h_4;
    private static int[] l_2;
    private static final e a_25;
    private static int P;
    private static int Q;
    private static int[] m_2;
    private static int R;
    private static int S;
    private static boolean m_3;
    private static boolean p_2;
    private static boolean q_2;
    private static StringBuffer a_27;
    private static StringBuffer b_10;
    private static int aa;
    private static int ac;
    private static int ad;
    private static byte[] f_7;
    private static int[] u_2;
    private static boolean[] d_7;
    private static boolean s_3;
    private static int al;
    private static int am;
    private static int an;
    private static int ao;
    private static int ap;
    private static int aq;
    private static int ar;
    private static int at;
    private int aA;
    private int aD;
    private int aI;
    private static int[][] b_14;
    private static int[][] c_10;
    private static int[] A_3;
    private static int[] B_3;
    private static int bo;
    private static String e_7;
    private static int bq;
    private static int br;
    private static int bs;
    private static int bt;
    private static int bu;
    private static int bv;
    private static boolean R_2;
    private static int bw;
    private static String f_8;
    private static String g_7;

    private static void b_9(int size, int percent) {
        // Both bands share this height; size 40 and percent 50 give 20 each.
        int lettrboxSize = size * percent / 100;
        Graphics g = a_5;
        g.setColor(0x000000);
        f(g, 0, 0, h, lettrboxSize);
        f(g, 0, i - lettrboxSize, h, lettrboxSize);
    }

    private static void b(int flags, int y, int width, int height, int percent) {
        // percent is scaled to 0..170 and shifted into the top byte of black; 50 gives 0x55000000.
        a(a_5, 0, y, width, height, 0 | percent * 17 / 10 << 24);
    }

    private static void L() {
        Graphics g = a_5;
        g.setColor(0xe9d8ab);
        int step = 0;
        // len drops by 2 as step rises by 1, so each row is indented one pixel at both ends; h =
        // 240 gives 120 rows.
        for (int len = h - 1; len >= 0; len -= 2) {
            d(g, step, step, step + len, step);
            step++;
        }

        g.setColor(0x000000);
        d(g, 0, 1, h / 2 - 1, i - 1);
        d(g, h - 1, 1, h / 2, i - 1);
    }

    private static void M() {
        Graphics g = a_5;
        g.setColor(0xe9d8ab);
        int step = 0;
        for (int len = h - 1; len >= 0; len -= 2) {
            d(g, step, i - step - 2, step + len, i - step - 2);
            step++;
        }

        g.setColor(0x000000);
        d(g, 0, i - 1, h, i - 1);
    }

    private static void a(int color, Graphics g, int x, int y, int width, int height, int level) {
        int padding = width / 4;
        int cellX = x + padding * 3;
        // Cells run right to left from index 4; indices up to level take color, so level 0 lights
        // none and 4 or more lights all.
        for (int l = 4; l > 0; l--) {
            g.setColor(l <= level ? color : 0x666666);
            f(g, cellX, y, padding - 1, height - 1);
            cellX -= padding;
        }
    }

    private static void b(int color, Graphics g, int x, int y, int width, int height, int filled) {
        g.setColor(0x000000);
        f(g, x + 2, y + 3, width - 4, height - 5);
        f(g, x, y, width + 1, height);
        g.setColor(color);
        e(g, x, y, width - 1, height - 2);
        if (filled != 0) {
            f(g, x + 2, y + 2, width - 4, height - 5);
        }
    }

    private static void c(Graphics g, int x, int y, int fill) {
        a(g);
        y -= 6;
        x -= 3;
        // Two passes, the second 3 right and 6 down.
        for (int c = 0; c < 2; c++) {
            if (fill > 0) {
                // fill is a 0..1024 fraction; 512 gives cut 7, leaving the lower 7 of 14 rows for
                // the second draw.
                int cut = 14 * (1024 - fill) >> 10;
                a(g, 25, x, y, 1);
                c(g, x - 9, y - 7 + cut, 18, 14 - cut);
                a(g, 25, x, y + cut, 0);
                b(g);
            } else {
                a(g, 25, x, y, 1);
            }
            y += 6;
            x += 3;
        }
    }

    private static boolean a(Graphics g, int id, int x, int y, int firstFrame, int frameCount, boolean forward,
            int startTick, boolean loop, int ticksPerFrame) {
        boolean finished = false;
        int elapsed = aa - startTick;
        int frame;
        if (loop) {
            // Looping wraps by frameCount; elapsed 25, ticksPerFrame 4 and frameCount 5 give
            // firstFrame + 1. ticksPerFrame must not be 0.
            frame = firstFrame + elapsed / ticksPerFrame % frameCount;
        } else {
            int step = elapsed / ticksPerFrame;
            // A one-shot animation holds its last frame and reports finished.
            if (step > frameCount - 1) {
                finished = true;
                step = frameCount - 1;
            }
            frame = firstFrame + step;
        }

        if (!forward) {
            // The reverse set of frames follows the forward set.
            frame += frameCount;
        }

        // A startTick later than aa gives a negative elapsed, so the frame is clamped.
        if (frame < 0) {
            frame = 0;
        }

        a(g, id, x, y, frame);
        return finished;
    }

    private static void a(int x, int y, boolean mirrored, int time, int angle, int scale) {
        Graphics g = a_5;
        // Time is clamped to 0..1023 so pose stays in 0..5; 1023 * 6 >> 10 is 5.
        int current = a_7(time, 0, 1023);
        boolean rotate = angle != 0;
        int rotation = mirrored ? angle + 256 : angle;
        int pose = current * 6 >> 10;
        int direction = mirrored ? -1 : 1;
        // Points are held with 12 fraction bits; adding 2048 before >> 12 below rounds to the
        // nearest pixel.
        int originX = x << 12;
        int originY = y << 12;
        // Slot 0 is the origin, so A_3 and B_3 need at least five entries.
        A_3[0] = originX;
        B_3[0] = originY;

        for (int c = 0; c < 4; c++) {
            int pointX = (x - (b_14[pose][c] * scale >> 8) * direction / 5) << 12;
            int pointY = (y + (c_10[pose][c] * scale >> 8 >> 3)) << 12;
            if (rotate) {
                int dx = pointX - originX;
                int dy = pointY - originY;
                int rotatedX = c_3(dx, cos(rotation) >> 4) - c_3(dy, sin(rotation) >> 4);
                int rotatedY = c_3(dy, cos(rotation) >> 4) + c_3(dx, sin(rotation) >> 4);
                pointX = rotatedX + originX;
                pointY = rotatedY + originY;
            }

            A_3[c + 1] = pointX;
            B_3[c + 1] = pointY;
        }

        // each segment is drawn as three interpolated pieces with a shadow below it
        for (int c = 0; c < 4; c++) {
            // Indices are clamped to 0..4, so the end segments reuse their end point as the outer
            // control point.
            int p0 = a_7(c - 1, 0, 4);
            int p1 = a_7(c, 0, 4);
            int p2 = a_7(c + 1, 0, 4);
            int p3 = a_7(c + 2, 0, 4);
            // 1365 is about a third of 4096, so t takes 1365, 2730 and 4095.
            int t = 1365;
            int px = A_3[c];
            int py = B_3[c];

            for (int d = 0; d < 3; d++) {
                int nx = a_19(A_3[p0], A_3[p1], A_3[p2], A_3[p3], t);
                int ny = a_19(B_3[p0], B_3[p1], B_3[p2], B_3[p3], t);
                // The shadow offset shrinks along the limb: 4096 for the first two segments, 2730
                // for the third, 2048 for the fourth.
                int drop = 4096 / (c + 1) << 1;
                if (drop > 4096) {
                    drop = 4096;
                }

                g.setColor(0x4b3312);
                d(g, px + 2048 >> 12, py + drop + 2048 >> 12, nx + 2048 >> 12, ny + drop + 2048 >> 12);
                g.setColor(0x95632c);
                d(g, px + 2048 >> 12, py + 2048 >> 12, nx + 2048 >> 12, ny + 2048 >> 12);
                a(g, 0x7f4b3312);
                d(g, px + 2048 >> 12, py + drop + 2048 >> 12, nx + 2048 >> 12, ny + drop + 2048 >> 12);
                px = nx;
                py = ny;
                t += 1365;
            }
        }
    }

    // cubic through p1 (t = 0) and p2 (t = 1), shaped by the neighbours p0 and p3; t is fixed point
    private static int a_19(int p0, int p1, int p2, int p3, int t) {
        int t2 = c_3(t, t);
        int cubic = p3 - p2 - p0 + p1;
        return c_3(c_3(cubic, t), t2) + c_3(p0 - p1 - cubic, t2) + c_3(p2 - p0, t) + p1;
    }

    private static void d(Graphics g, int x, int y, int l) {
        // Subtracting half of l makes (x, y) the centre of the l by l area.
        g(g, x - (l >> 1), y - (l >> 1), l, l);
    }

    private static void b(Graphics g, int gx, int gy, int radius, int color, int alpha) {
        a(g, color | alpha << 24);
        g(g, gx - radius, gy - radius, radius << 1, radius << 1);
    }

    private static void c(Graphics g, int x1, int y1, int x2, int y2, int h) {
        int stepX;
        int stepY;
        // Mostly horizontal lines repeat one row apart, others one column apart; the parameter h
        // shadows the field.
        if (abs(x2 - x1) > abs(y1 - y2)) {
            stepX = 0;
            stepY = 1;
            y1 -= h >> 1;
            y2 -= h >> 1;
        } else {
            x1 -= h >> 1;
            x2 -= h >> 1;
            stepX = 1;
            stepY = 0;
        }

        // Offsets run from 1 - h/2 to h - h/2, so h 4 gives -1..2; h of 0 or less draws nothing.
        for (int c = 1; c < h + 1; c++) {
            d(g, x1 + stepX * c, y1 + stepY * c, x2 + stepX * c, y2 + stepY * c);
        }
    }

    private static void e_7(int x, int y, int width) {
        Graphics g = a_5;
        boolean solid = false;
        int px = q_2(x);
        int py = q_2(y);
        int column = 0;
        int row = 0;
        int alpha = 80;

        // walk down until a solid cell is found, widening and fading the shadow
        while (!solid) {
            // Cells are 24 units; each pass moves half a cell down, widens by 2 and drops alpha by
            // 8 from 80.
            column = px / 24;
            row = py / 24;
            // Gives up past the last row or after eleven passes without a solid cell.
            if (row > at - 1 || alpha < 0) {
                return;
            }

            solid = n_4(f(column, row));
            py += 12;
            width += 2;
            alpha -= 8;
        }

        int top = row * 24;
        int height = width >> 2;
        if (p_2(top) < y + p_2(height)) {
            top = q_2(y) + height;
        }

        a(g);
        g.setColor(0x000000);

        if (f_7(column + 1, row - 1) && (!n_4(f(column + 1, row)) || n_4(f(column + 1, row - 1)))) {
            int block = px - (width >> 1) + width - ((column + 1) * 24 - 3);
            if (block > 0) {
                c(g, px - (width >> 1), top - (height >> 1), width - block, height);
            }
        } else {
            int block;
            if (f_7(column - 1, row - 1) && (!n_4(f(column - 1, row)) || n_4(f(column - 1, row - 1)))
                    && (block = column * 24 - 3 - (px - (width >> 1))) > 0) {
                c(g, px - (width >> 1) + block, top - (height >> 1), width, height);
            }
        }

        // Alpha 0 means the solid cell was found on the eleventh pass, and nothing is drawn.
        if (alpha > 0) {
            a(g, 0 | alpha << 24);
            g(g, px - (width >> 1), top - (height >> 1), width, height);
            int innerWidth = width - width / 3;
            int innerHeight = height - height / 3;
            g(g, px - (innerWidth >> 1), top - (innerHeight >> 1), innerWidth, innerHeight);
        }

        b(g);
    }

    private static void N() {
        if (s_3) {
            Graphics g = a_5;
            // Progress runs in 1/1024 steps over 1500 units since ap; 750 elapsed gives 512.
            int progress = (p_5() - ap << 10) / 1500;
            // After the full duration the motion ends and the item is drawn at (an, ao).
            if (progress > 1023) {
                s_3 = false;
                ar = 0;
                a(g, aq, q_2(an), q_2(ao), 0);
                return;
            }

            // progress * 512 >> 10 halves progress, so the sine argument runs 0..511.
            int hop = sin(progress * 512 >> 10);
            int deltaX = al - an;
            int deltaY = am - ao;
            int trajectoryX = deltaX * progress >> 10;
            int trajectoryY = deltaY * progress >> 10;
            int px = q_2(al - trajectoryX + hop);
            int py = q_2(am - trajectoryY);
            c_5(p_2(px) + ac - p_2(120), p_2(py) + ad - p_2(160), 8619427);
            a(g, aq, px, py, 0);
        }
    }

    private static boolean u_2() {
        int elapsed = a_25.r() - bq;
        if (elapsed < br) {
            return true;
        }
        // Returns false only when m_3() is false and g_4() is at least 1100; within br of bq it is
        // always true.
        if (!m_3() && g_4() >= 1100) {
            return m_3();
        }
        return true;
    }

    private static void c_7(int layer, int detail) {
        f lf = a();
        if (lf == null) {
            return;
        }

        a(4504136511914145L, 0, detail);
        lf.aa = true;
        lf.paint(a_5);
        f();

        a(32089388591349768L, 0, detail);
        if (f.y()) {
            L();
        }
        f();

        a(32088641267040265L, 0, detail);
        if (f.z()) {
            M();
        }
        f();
    }

    private static String a_20() {
        if (I != bo) {
            d("{h}");
            a_27.append(getString(104 + I));
            e_7 = a_27.toString();
        }
        return e_7;
    }

    private static String d_7(int currentTicks) {
        b_10.setLength(0);
        b_10.append(getString(94));

        // >> 4 makes 16 ticks one second; 59600 ticks is 3725 s, shown as 1, 02 and 05.
        int s = currentTicks >> 4;
        int m = s / 60;
        int h = m / 60;
        s %= 60;
        m %= 60;
        a(b_10, 0, Integer.toString(h));
        a(b_10, 1, ((m < 10) ? "0" : "") + Integer.toString(m));
        a(b_10, 2, ((s < 10) ? "0" : "") + Integer.toString(s));
        return b_10.toString();
    }

    private static void O() {
        int count = e();
        bs = d();
        // Wraps into 0..count-1; count 5, d() 0 and bt -1 give 4. Stays non-negative only while bt
        // > -(count + d()).
        l_2((count + d() + bt) % count);
        bt = 0;
        bu = 0;
        bv = 0;
    }

    private static final int q_4() {
        String saved = e_8(bs);
        String current = e_8(d());
        // Half of each label's width plus 12, the gap used between labels: the distance between
        // their centres.
        return a(0, saved) / 2 + a(0, current) / 2 + 12;
    }

    private static void P() {
        Graphics g = a_5;
        // 15 is added before the shift; bu 3 gives 16, and the top byte never exceeds 25.
        a(g, 15 + min(10, abs(bu << 3) / 24) << 24 | 0xe0aa4a);
        a(g);
        b(g, 0, 0, 240, 263);

        for (int i = 1; i < 8; i++) {
            // Each pass grows 4 wider and 2 taller while moving 2 left and 1 up, so the rectangles
            // stay centred.
            g(g, (h >> 4) - (i << 1), 263 - i, h - (h >> 3) + (i << 2), 26 + (i << 1));
        }

        b(g, 0, 289, 240, 26);
        for (int i = 1; i < 8; i++) {
            g(g, (h >> 4) - (i << 1), 263 - i, h - (h >> 3) + (i << 2), 26 + (i << 1));
        }

        b(g);
    }

    private static void Q() {
        Graphics g = a_5;
        a(g, 0, 0, h, i, 0x88000000);
        g.setColor(0x443311);
        b(g, 0, 0, h);
        b(g, 0, i - 1, h);
    }

    private static String e_8(int index) {
        String s;
        if ((s = c_4(index)).equals(getString(64))) {
            s = g_7;
        }
        return s;
    }

    private void e(String bottomText) {
        // The sine argument is capped at 128 once g_4() reaches 500, so the offset starts at 26
        // and settles.
        int offset = R_2 ? 26 - (sin(128 * min(500, g_4()) / 500) * 26 >> 16) : 0;

        if (P == 30) {
            int curr = d();
            int status;
            // Bit curr of aA is tested, so curr must lie in 0..31.
            if ((1 << curr & aA) == 0) {
                d(getString(102));
                status = 1;
            } else {
                int total = z(curr);
                int done = y(curr);
                d(getString(96));
                a(a_27, 0, Integer.toString(total));
                a(a_27, 1, Integer.toString(done));
                // Status 2 needs every item done and at least one item.
                if (total == done && done != 0) {
                    status = 2;
                } else {
                    status = 0;
                }
            }

            if (status != 0) {
                int textWidth = a(0, a_27.toString());
                a(a_5, 12, (h >> 1) - (textWidth >> 1) - 10 - 5, offset + 237 + 10, status - 1);
            }

            a(a_5, 0, offset + 237, h, i, a_27.toString(), 0, 0, 17);
            // From offset 0 the next line lands 26 higher.
            offset = (offset << 1) - 26;
        }

        if (aD != 0 && P == 11 && getString(50).equals(c_4(d()))) {
            a(a_5, 0, offset + 237, h, i, d_7(aD), 0, 0, 17);
            bottomText = getString(103);
            offset = (offset << 1) - 26;
        }

        if (bottomText != null) {
            a(a_5, 0, offset + 237, h, i, bottomText, 0, 0, 17);
        }
    }

    private static void f(String text) {
        long key = 4785632963330188L;
        a(key, 0, 0);
        a(a_5, 0, 0, h, i, text, 0, 1, 17);
        f();
    }

    private static void R() {
        a(1288505917460L, 0, 0);
        a(2534563295133716L, 0, 0);

        if (h_4() == 17) {
            int x = h - 8;
            int y = (i >> 1) - 2;
            a(x, y, 8, 5, x, y);
            L();
            f();
        } else {
            int buttonLeft = m_2[0];
            // -128 marks an empty slot; slot 0 falls back to 5, slot 1 to 3, and both empty leaves
            // no text.
            if (buttonLeft == -128) {
                buttonLeft = m_2[5];
            }
            String textLeft = buttonLeft == -128 ? null : a_5(buttonLeft);
            int buttonRight = m_2[1];
            if (buttonRight == -128) {
                buttonRight = m_2[3];
            }
            String textRight = buttonRight == -128 ? null : a_5(buttonRight);
            a(0, textLeft, 6);
            a(0, textRight, 10);
        }

        f();
        f();
    }

    private void S() {
        b(getString(aI), true, true);
    }

    private void a(String text, boolean clean) {
        if (u_2()) {
            f_8(false);
            int curr = d();
            int count = e();
            int current = curr;
            long key = 1129592127514L;
            a(key, 0, 0);
            Q();

            // Starts one and a half screen widths right and slides in as g_4() reaches 500.
            int slide = R_2 ? h * 3 / 2 - (sin(128 * min(500, g_4()) / 500) * (h * 3 / 2) >> 16) : 0;
            int centerX = slide + (h >> 1);
            String label = e_8(current);
            int labelWidth = a(0, label);
            int startX = -(labelWidth >> 1) - bu;
            label.equals(g_7);
            a(0, label, startX + centerX, i >> 1, 6);

            // lay out the neighbouring labels to the right first, then to the left
            int x = startX + labelWidth + 12;
            int index = current + 1;
            int direction = 1;
            while (true) {
                // Adding count << 8 keeps the dividend positive while index stays above -256 *
                // count, so the index never goes negative; count must not be 0.
                String neighbour = e_8((index + (count << 8)) % count);
                // Once the rightward walk passes the right edge, restart at the centre label's
                // left edge and walk left.
                if (x > h && direction == 1) {
                    index = current - 1;
                    x = startX;
                    direction = -1;
                    continue;
                }

                // -h >> 1 parses as (-h) >> 1; this is the only exit, taken once the leftward walk
                // is half a screen width past the left edge.
                if (x < -h >> 1) {
                    break;
                }

                int advance = a(1, neighbour) + 12;
                // Going left, step back by the advance before drawing, so each label ends 12
                // pixels short of the one before it.
                if (direction == -1) {
                    x -= advance;
                    advance = 0;
                }

                a(1, neighbour, x + centerX, i >> 1, 6);
                x += advance;
                index += direction;
            }

            f();
            P();
            if (clean) {
                e(text);
            }
            return;
        }
    }

    private static void f_8(boolean fade) {
        long key = 15728960L;
        a(key, 0, 0);
        d(0);

        int shift = 0;
        int spare = i - 211;
        // Screens shorter than 297 (211 + 86) push the anchor below i by the shortfall; i = 260
        // gives i + 37.
        if (spare < 86) {
            shift = spare - 86;
        }
        a(a_5, 1, h >> 1, i - shift);

        if (fade) {
            int fadeShift = 0;
            int fadeSpare = i - 211;
            if (fadeSpare < 86) {
                fadeShift = fadeSpare - 86;
            }

            int percent = g_4() * 100 / 300;
            if (percent > 100) {
                percent = 100;
            }
            b(0, i - fadeShift - 211, h, 211, percent);
        }

        a(4310696021L, 0, 0);
        Graphics g = a_5;
        int anchorX = 0;
        int anchorY = 0;
        byte flags = a_16[0][2];
        // 8 anchors right, else 1 centres; 0x20 anchors bottom, else 2 middle. a_16[0] needs at
        // least three bytes.
        if ((flags & 8) > 0) {
            anchorX = h;
        } else if ((flags & 1) > 0) {
            anchorX = h >> 1;
        }

        if ((flags & 0x20) > 0) {
            anchorY = i;
        } else if ((flags & 2) > 0) {
            anchorY = i >> 1;
        }

        a(g, 0, a_16[0], anchorX, anchorY, 0);
        f();
        R();
        f();
    }

    private static void b(boolean wipe, boolean instant) {
        K();
        int difference = a_25.r() - bw;
        // Reaches 100 after 300 units since bw and is capped there.
        int transition = difference * 100 / 300;
        if (transition > 100) {
            transition = 100;
        }

        b_9(i / 8, instant ? transition : 100);
        int lettrboxSize = i / 8 * transition / 100;
        b(0, lettrboxSize, h, i - lettrboxSize - lettrboxSize, wipe ? transition : 100);
    }
}
