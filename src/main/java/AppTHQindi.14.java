import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet whose state lives mostly in static fields. The drawing code reads the player from the
 * instance in a_3. Slot data is held in parallel arrays indexed 0..199: e_6, d_7, p_3, q_3, r_3,
 * s_2, t_2, f_7, g_6 and u_2.
 */
public class AppTHQindi extends MIDlet implements Runnable {
    private static c a;

    private static AppTHQindi a_3;

    private static Graphics a_5;

    private static int h;

    private static int i;

    private static final int[] b = new int[16];

    protected static final Object[] a_7 = new Object[19];

    private static b[] a_8 = new b[19];

    private static int[] c = new int[]{ 0, 1, 0 };

    private static int[] d = new int[]{ 0, 1, 0 };

    private static int s;

    private static Image[] a_17;

    private static int t;

    private static int u;

    private static long b_8;

    private static int z;

    private static int K;

    private static int N;

    private static boolean l_3;

    private static boolean q_2;

    private static StringBuffer a_27;

    private static int aa;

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

    private static boolean s_3;

    private static int ar;

    private static boolean t_3;

    private static int at;

    private static Image a_28;

    private boolean y_3;

    private static boolean B_2;

    private boolean E_2 = true;

    private boolean F_2;

    private byte c_9;

    private int aJ;

    private int aK;

    private int aU;

    private static int aW;

    private static int aX;

    private static boolean I_2;

    private static boolean J_2;

    private static int aY;

    private static int aZ;

    private static int ba;

    private static int be;

    private static int bg;

    private static int bh;

    private static int bi;

    private static int bj;

    private static boolean L_2;

    private static boolean O_2;

    private int bl;

    private int bm;

    private static String e_7;

    /**
     * Draws one frame onto a_5 in this order: the wrapping background, two passes over the 200
     * slots, the player, a third slot pass, then the HUD. Later steps cover earlier ones, so
     * reordering changes what ends up on top.
     */
    private static void K() {
        Graphics g = a_5;
        a(15728960L, 0, 0);
        int offsetY = 0;
        int camX = i_5();
        int camY;
        int rows;
        // shift the view down by half of the rows the level is missing
        if ((rows = (camY = j_5()) / 24 + 15 - 1) > at) {
            // Example: camY = 48 gives rows = 2 + 14 = 16. With at = 14, the view shifts down by 2
            // * 24 / 2 = 24 pixels.
            offsetY = (rows - at) * 24 >> 1;
            g.translate(0, offsetY);
        }
        int bgX = i_5();
        int bgY = j_5();
        a_17(bgX, bgY);
        // the 264x360 background wraps around, so it is drawn in up to four clipped pieces
        int srcX = (bgX & -bgX >> 31) % 264;
        int srcY = (bgY & -bgY >> 31) % 360;
        int restW = 264 - srcX;
        int restH = 360 - srcY;
        a(g);
        // Each piece is clipped to the 240x320 view. The right and bottom pieces are drawn only
        // when the remaining width or height of the image falls short of the view.
        int clipW = 240 < restW ? 240 : restW;
        int clipH = 320 < restH ? 320 : restH;
        b(g, 0, 0, clipW, clipH);
        c(g, 0, 0, 240, 320);
        g.drawImage(a_28, -srcX, -srcY, 20);
        if (restH < 320) {
            b(g, 0, restH, clipW, 320 - restH);
            c(g, 0, 0, 240, 320);
            g.drawImage(a_28, -srcX, restH, 20);
        }
        if (restW < 240) {
            b(g, restW, 0, 240 - restW, clipH);
            c(g, 0, 0, 240, 320);
            g.drawImage(a_28, restW, -srcY, 20);
        }
        if (restW < 240 && restH < 320) {
            b(g, restW, restH, 240 - restW, 320 - restH);
            c(g, 0, 0, 240, 320);
            g.drawImage(a_28, restW, restH, 20);
        }
        b(g);
        // Everything up to the matching translate after the third pass is drawn in world
        // coordinates, lifted 12 pixels. The two translates must stay exactly balanced.
        g.translate(-camX, -camY - 12);
        // First pass, run before any sprite of this frame. A slot is skipped when e_6 holds -1 or
        // d_7 is false; every pass uses the same test. Type 5 gets half of u(n).
        for (int n = 0; n < 200; n++) {
            if ((e_6[n] != (-1)) && d_7[n]) {
                switch (e_6[n]) {
                    case 2 :
                    case 3 :
                    case 6 :
                    case 7 :
                    case 16 :
                    case 17 :
                    case 19 :
                    case 20 :
                    case 28 :
                        {
                            e_7(p_3[n], q_3[n], q_2(u(n)));
                            break;
                        }
                    case 5 :
                        {
                            e_7(p_3[n], q_3[n], q_2(u(n) >> 1));
                            break;
                        }
                    default :
                        break;
                }
            }
        }
        // Second pass, for sprites that sit under the player. A continue inside an inner switch
        // moves on to the next slot, which here has the same effect as break.
        for (int n = 0; n < 200; n++) {
            if ((e_6[n] != (-1)) && d_7[n]) {
                switch (e_6[n]) {
                    case 1 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            int frame;
                            // frames 0..2 played forth and back
                            if ((frame = (r_3[n] + aa >> 1) % 6) > 2) {
                                frame = 5 - frame;
                            }
                            a(gfx, 16, x, y, frame);
                            break;
                        }
                    case 2 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            ak = aa;
                            if (f_7[n] == 1 && a_3.E_2) {
                                x += -3 + s(6);
                            }
                            a(gfx, 26, x, y);
                            break;
                        }
                    case 3 :
                        {
                            a(a_5, 23, q_2(p_3[n]), q_2(q_3[n]), 0);
                            break;
                        }
                    case 6 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            boolean flip = f_7[n] != 0;
                            y += 3;
                            switch (g_6[n]) {
                                case 0 :
                                    {
                                        a(gfx, 19, x, y, 0, 4, flip, u_2[n], true, 3);
                                        continue;
                                    }
                                case 1 :
                                    {
                                        a(gfx, 19, x, y, 8, 3, flip, u_2[n], false, 2);
                                        continue;
                                    }
                                case 2 :
                                    {
                                        if (a(gfx, 19, x, y, 14, 5, flip, u_2[n], false, 2)) {
                                            a(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                case 4 :
                                    {
                                        if (a(gfx, 19, x, y, 36, 1, flip, u_2[n], false, 5)) {
                                            a(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    case 7 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            int angle = c(a(r_3[n], s_2[n]));
                            int tipX = x - (cos(angle) * 24 >> 18);
                            int tipY = y - (sin(angle) * 24 >> 18);
                            gfx.setColor(10066329);
                            // The shaft is drawn twice: once in 0x999999 one pixel higher, then in
                            // black, giving a two-tone line. The head strokes in 0xFF3333 start at
                            // the tip and are mirrored when the angle lies strictly between 128
                            // and 384.
                            d(gfx, x, y, tipX, tipY - 1);
                            gfx.setColor(0);
                            d(gfx, x, y, tipX, tipY);
                            gfx.setColor(16724787);
                            int head = -2;
                            if (angle > 128 && angle < 384) {
                                head = 2;
                            }
                            d(gfx, tipX, tipY, tipX + head, tipY - head);
                            d(gfx, tipX, tipY, tipX + head, tipY + head);
                            break;
                        }
                    case 10 :
                        {
                            // Drawn only for the slot that b_8(false) returns, and only while be
                            // is -1 or equals this same slot.
                            if (be != -1 && be != n || n != a_3.b_8(false)) {
                                break;
                            }
                            Graphics gfx;
                            (gfx = a_5).setColor(16777215);
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            // The radius pulses around 24, at four times the spin rate (aa << 5
                            // against aa << 3).
                            int radius = sin(aa << 5) * 24 >> 18;
                            radius += 24;
                            int outerX = cos(aa << 3) * radius >> 18;
                            int outerY = sin(aa << 3) * radius >> 18;
                            // Inner ends use >> 19, half of the outer >> 18, so each stroke covers
                            // the outer half of the radius. The negated pair draws the opposite
                            // stroke.
                            int innerX = cos(aa << 3) * radius >> 19;
                            int innerY = sin(aa << 3) * radius >> 19;
                            d(gfx, x + outerX, y + outerY, x + innerX, y + innerY);
                            d(gfx, x - outerX, y - outerY, x - innerX, y - innerY);
                            // +128 turns the second pair by a quarter of the 0..511 range that the
                            // 0x1ff mask in type 23 wraps angles into, so the four strokes form a
                            // rotating cross.
                            int outerX2 = cos((aa << 3) + 128) * radius >> 18;
                            int outerY2 = sin((aa << 3) + 128) * radius >> 18;
                            int innerX2 = cos((aa << 3) + 128) * radius >> 19;
                            int innerY2 = sin((aa << 3) + 128) * radius >> 19;
                            d(gfx, x + outerX2, y + outerY2, x + innerX2, y + innerY2);
                            d(gfx, x - outerX2, y - outerY2, x - innerX2, y - innerY2);
                            break;
                        }
                    case 11 :
                        {
                            a(a_5, 20, q_2(p_3[n]), q_2(q_3[n]));
                            break;
                        }
                    case 12 :
                        if (a_3.s_3()) {
                            if (a_3.E_2 && I_2) {
                                break;
                            }
                            int dx = q_2(p_3[n] - a_3.aJ);
                            int dy = q_2(q_3[n] - a_3.aK);
                            int distSq = dx * dx + dy * dy;
                            int range;
                            int rangeSq = (range = q_2(150000)) * range;
                            // Distances are compared squared, so the cutoff is range times the
                            // square root of two, with range = q_2(150000). The whole case is
                            // skipped while E_2 and I_2 are both set.
                            if (distSq < rangeSq << 1) {
                                Graphics gfx = a_5;
                                int x = q_2(p_3[n]);
                                int y = q_2(q_3[n]);
                                byte frame = f_7[n];
                                if (distSq < rangeSq + rangeSq) {
                                    a(gfx, 17, x, y, frame);
                                }
                            }
                        }
                        break;
                    case 16 :
                        {
                            Graphics gfx = a_5;
                            int size = q_2(u(n)) * 5 / 3;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            gfx.setColor(5398374);
                            c(gfx, x, y, q_2(r_3[n]), q_2(s_2[n]), 3);
                            int len = size >> 2;
                            int angle = sin(aa * 10) >> 10;
                            gfx.setColor(1448991);
                            // 7 * 73 = 511, so the seven spokes spread over almost the full 0..511
                            // range. The base angle sways with sin(aa * 10).
                            for (int k = 0; k < 7; k++) {
                                int ox = q_2((sin(angle) >> 4) * len);
                                int oy = q_2((cos(angle) >> 4) * len);
                                c(gfx, x + ox, y + oy, x + ox * 5 / 3, y + oy * 5 / 3, 2);
                                angle += 73;
                            }
                            a(gfx, 22, x, y);
                            break;
                        }
                    case 18 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            // Integer.MIN_VALUE in r_3 selects the fixed value 1023. Otherwise s_2
                            // is scaled by 1024 / 6; for example, s_2 = 3 gives 512.
                            if (r_3[n] == Integer.MIN_VALUE) {
                                c(gfx, x, y, 1023);
                                break;
                            }
                            c(gfx, x, y, (s_2[n] << 10) / 6);
                            break;
                        }
                    case 19 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            boolean flip = f_7[n] != 0;
                            switch (g_6[n]) {
                                case 0 :
                                    {
                                        a(gfx, 28, x, y, 0, 4, flip, u_2[n], true, 3);
                                        continue;
                                    }
                                case 1 :
                                    {
                                        if (a(gfx, 28, x, y, 8, 6, flip, u_2[n], false, 1)) {
                                            a(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                case 2 :
                                    {
                                        a(gfx, 28, x, y, 34, 4, flip, u_2[n], false, 3);
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    case 26 :
                        {
                            a(a_5, 27, q_2(p_3[n]), q_2(q_3[n]), 0);
                            break;
                        }
                    case 28 :
                        {
                            Graphics gfx = a_5;
                            byte kind = f_7[n];
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            switch (kind) {
                                case 5 :
                                    {
                                        boolean flip = r_3[n] != 0;
                                        a(gfx, 18, x, y, 44, 6, flip, u_2[n], false, 2);
                                        continue;
                                    }
                                case 6 :
                                    {
                                        boolean flip = r_3[n] != 0;
                                        y += 5;
                                        a(gfx, 19, x, y, 24, 6, flip, u_2[n], false, 2);
                                        continue;
                                    }
                                case 19 :
                                    {
                                        boolean flip = r_3[n] != 0;
                                        y += 10;
                                        a(gfx, 28, x, y, 20, 7, flip, u_2[n], false, 2);
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    default :
                        break;
                }
            }
        }
        AppTHQindi player = a_3;
        if (!player.E_2) {
            int px = q_2(player.aJ);
            int py = q_2(player.aK);
            py -= 3;
            if (be != -1) {
                int sx = q_2(bg);
                int sy = q_2(bh);
                int ex = q_2(p_3[be]);
                int ey = q_2(q_3[be]);
                int dx = sx - ex;
                int dy = sy - ey;
                int dist = a_7(a_8(dx * dx + dy * dy) >> 2, 12, 24);
                if (bi > 0) {
                    // (dist << 8) / 7: for example, dist 14 gives 512.
                    a(sx, sy, a_3.F_2, 1024 - bi, bj, (dist << 8) / 7);
                } else {
                    g.setColor(9790252);
                    d(g, sx - 1, sy, ex, ey);
                    g.setColor(4928274);
                    d(g, sx, sy, ex, ey);
                    a(g, 2140496684);
                    d(g, sx - 1, sy, ex, ey);
                }
            }
            if (L_2) {
                // Placed 3000 + bi * 32 ahead of the player, with F_2 choosing the side, and 25000
                // above, both in the units q_2 converts.
                a(q_2(player.aJ + (3000 + (bi << 5)) * (player.F_2 ? 1 : -1)), q_2(player.aK - 25000),
                        a_3.F_2, bi, 0, 731);
            }
            e_7(player.aJ, player.aK, 24);
            switch (player.c_9) {
                case 0 :
                    {
                        a(g, 14, px, py, 0, 4, player.F_2, player.aU, true, 4);
                        break;
                    }
                case 1 :
                    {
                        a(g, 14, px, py, 8, 12, player.F_2, player.aU, true, 1);
                        break;
                    }
                case 2 :
                    {
                        py -= 10;
                        a(g, 14, px, py, 32, 2, player.F_2, player.aU, false, 1);
                        break;
                    }
                case 4 :
                    {
                        a(g, 14, px, py, 52, 6, player.F_2, player.aU, false, 2);
                        break;
                    }
                case 5 :
                    {
                        a(g, 14, px, py, 36, 3, player.F_2, player.aU, false, 2);
                        break;
                    }
                case 6 :
                    {
                        // aU advances only while this branch is drawn, bl is 1, O_2 is off and
                        // l_3() is false.
                        if (!O_2 && player.bl == 1 && !l_3()) {
                            player.aU++;
                        }
                        a(g, 14, px, py, 42, 4, player.F_2, player.aU, true, 4);
                        break;
                    }
                case 9 :
                    {
                        a(g, 14, px, py, 50, 1, player.F_2, player.aU, false, 1);
                        break;
                    }
                default :
                    break;
            }
        } else {
            int px = q_2(player.aJ);
            int py = q_2(player.aK);
            e_7(player.aJ, player.aK, 24);
            py += 3;
            // aU advances before the switch, so every pose in this branch sees the stepped value.
            if (J_2 && aY > 0 && player.bl != 2 && !l_3()) {
                player.aU++;
            }
            switch (player.c_9) {
                case 0 :
                    {
                        a(g, 15, px, py, 0, 1, player.F_2, player.aU, true, 4);
                        break;
                    }
                case 1 :
                    {
                        a(g, 15, px, py, 2, 12, player.F_2, player.aU, true, 1);
                        break;
                    }
                case 2 :
                    {
                        // The sprite is lifted by half of aW - aX.
                        a(g, 15, px, py - q_2(aW - aX >> 1), 26, 11, player.F_2, player.aU, true, 1);
                        break;
                    }
                case 3 :
                    {
                        a(g, 15, px, py, 48, 4, player.F_2, player.aU, false, 2);
                        break;
                    }
                case 4 :
                    {
                        a(g, 15, px, py, 56, 6, player.F_2, player.aU, false, 1);
                        break;
                    }
                default :
                    break;
            }
        }
        // Third pass, run after the player, so these types (type 5 included) are drawn over the
        // player sprite.
        for (int n = 0; n < 200; n++) {
            if ((e_6[n] != (-1)) && d_7[n]) {
                switch (e_6[n]) {
                    case 5 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            boolean flip = r_3[n] != 0;
                            switch (g_6[n]) {
                                case 0 :
                                    {
                                        a(gfx, 18, x, y, 0, 4, flip, u_2[n], true, 3);
                                        continue;
                                    }
                                case 1 :
                                    {
                                        if (a(gfx, 18, x, y, 8, 6, flip, u_2[n], false, 2) && f_7[n] == 1) {
                                            f_7[n] = 0;
                                        }
                                        continue;
                                    }
                                case 2 :
                                    {
                                        a(gfx, 18, x, y, 20, 12, flip, u_2[n], true, 1);
                                        continue;
                                    }
                                case 4 :
                                    {
                                        if (a(gfx, 18, x, y, 56, 1, flip, u_2[n], false, 5)) {
                                            a(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    case 13 :
                        {
                            Graphics gfx = a_5;
                            byte count = f_7[n];
                            int dir = r_3[n];
                            ak = s_2[n];
                            int progress;
                            // Subtraction binds before the shift, so this is (elapsed << 10) /
                            // t(n): elapsed time scaled to 0..1023 over t(n). Example: 250 elapsed
                            // with t(n) = 500 gives 512. t(n) must not be 0, or the division
                            // throws. Past 1023 the slot goes to r_2 and nothing is drawn. The
                            // other timed types below use the same schedule.
                            if ((progress = (p_5() - s_2[n] << 10) / t(n)) > 1023) {
                                r_2(n);
                                break;
                            }
                            int color = 10390384;
                            int baseX = p_3[n];
                            int baseY = q_3[n];
                            int dirX = sin(dir) >> 4;
                            int dirY = cos(dir) >> 4;
                            for (int k = 0; k < count; k++) {
                                int dist = 10000 + s(15000);
                                int life = 512 + s(512);
                                int fx = (dist * dirX >> 10) * progress >> 10;
                                int fy = (dist * dirY >> 10) * progress >> 10;
                                int spread = -1024 + s(2048);
                                // (-fy, fx) is the travel vector turned a quarter turn, so spread
                                // pushes the particle sideways from its path, scaled by spread /
                                // 1024.
                                int sideX = (-fy >> 10) * spread;
                                int sideY = (fx >> 10) * spread;
                                int px = baseX + fx + sideX;
                                int py = baseY + fy + sideY;
                                int age;
                                // age is progress as a share of this particle's life, 0..1023.
                                // Alpha falls from 255 to 0 (age 512 gives 127). The radius rises
                                // to 14 and then folds back: age 480 gives 14, while age 1000
                                // gives 29, folded to 0.
                                if (progress < life && (age = (progress << 10) / life) < 1024) {
                                    int alpha = 255 * (1024 - age) >> 10;
                                    int radius;
                                    if ((radius = age * 30 >> 10) > 14) {
                                        radius = 29 - radius;
                                    }
                                    b(gfx, q_2(px), q_2(py), radius >> 1, color, alpha);
                                }
                            }
                            break;
                        }
                    case 14 :
                        {
                            Graphics gfx = a_5;
                            byte count = f_7[n];
                            int dir = r_3[n];
                            gfx.setColor(3355443);
                            ak = s_2[n];
                            int progress;
                            if ((progress = (p_5() - s_2[n] << 10) / t(n)) > 1023) {
                                r_2(n);
                                break;
                            }
                            int baseX = p_3[n];
                            int baseY = q_3[n];
                            int dirX = sin(dir) >> 4;
                            int dirY = cos(dir) >> 4;
                            for (int k = 0; k < count; k++) {
                                int dist = 20000 + s(35000);
                                int life = 512 + s(512);
                                int fx = (dist * dirX >> 10) * progress >> 10;
                                int fy = (dist * dirY >> 10) * progress >> 10;
                                int spread = -512 + s(1024);
                                int sideX = (-fy >> 10) * spread;
                                int sideY = (fx >> 10) * spread;
                                int px = baseX + fx + sideX;
                                int fall;
                                // fall grows linearly with progress and is then squared, so the
                                // drop accelerates. At progress 1023, fall = 2997 and the added
                                // drop is 2997 * 2997 >> 6 = 140343 before q_2.
                                int py = baseY + fy + sideY + ((fall = progress * 3000 >> 10) * fall >> 6);
                                int age;
                                if (progress < life && (age = (progress << 10) / life) < 1024) {
                                    // Size shrinks from 5 to 0 with age. The +1 keeps every dot at
                                    // least one pixel.
                                    int size = 5 * (1024 - age) >> 10;
                                    d(gfx, q_2(px) - (size >> 1), q_2(py) - (size >> 1), size + 1);
                                }
                            }
                            break;
                        }
                    case 17 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            byte facing = f_7[n];
                            gfx.setColor(0);
                            int step = aa % 4 < 2 ? 2 : 0;
                            d(gfx, x + step, y + 7, x, y + 3);
                            d(gfx, x + (facing == 0 ? 4 : -4) + step, y + 7, x, y + 3);
                            a(gfx, 24, x, y, facing == 0 ? 0 : 1);
                            break;
                        }
                    case 20 :
                        {
                            Graphics gfx = a_5;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            // u_2 adds f_7 on each draw while |r_3| exceeds 100 and bl is 1. The
                            // frame is u_2 >> 7, so f_7 = 16 advances one frame every 8 draws.
                            if (abs(r_3[n]) > 100 && a_3.bl == 1) {
                                u_2[n] += f_7[n];
                            }
                            a(gfx, 29, x, y, u_2[n] >> 7);
                            break;
                        }
                    case 21 :
                        {
                            Graphics gfx = a_5;
                            int now;
                            // A 0 from p_5 is replaced by the player's bm, so elapsed time is
                            // measured from bm rather than from 0.
                            if ((now = p_5()) == 0) {
                                now = a_3.bm;
                            }
                            int progress;
                            if ((progress = (now - s_2[n] << 10) / t(n)) > 1023) {
                                r_2(n);
                                break;
                            }
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]) - 6;
                            ak = s_2[n];
                            int flash;
                            if ((flash = a_7(progress * 6, 0, 1024)) < 1024) {
                                int fade = 1024 - flash;
                                // The radius grows with flash squared: flash 512 gives 512 * 18 *
                                // 512 >> 18 = 18, and flash 1024 would give 72.
                                b(gfx, x, y, flash * 18 * flash >> 18, 16754688, fade >> 4);
                                b(gfx, x, y, fade * 54 >> 10, 16768512, fade >> 2);
                                b(gfx, x, y, flash * 24 >> 10, 16777215, fade >> 1);
                            }
                            // ak is set back to s_2 before each layer, so every layer's s() calls
                            // follow the same ak value. Keep one reset before each layer.
                            ak = s_2[n];
                            int sparks = a_7(progress * 3, 0, 1024);
                            int sparkFade = 1024 - sparks;
                            if (sparks < 1024) {
                                for (int k = 0; k < 4; k++) {
                                    int angle = s(512);
                                    int dist = 20 + s(20);
                                    b(gfx, x + (q_2((sin(angle) >> 4) * dist) * sparks >> 10),
                                            y + (q_2((cos(angle) >> 4) * dist) * sparks >> 10), sparkFade * 6 >> 10, 16777215,
                                            sparkFade >> 2);
                                }
                            }
                            ak = s_2[n];
                            int smoke = a_7(progress << 1, 0, 1024);
                            int smokeFade = 1024 - smoke;
                            if (smoke < 1024) {
                                gfx.setColor(d(8621931, 0, smokeFade >> 2));
                                for (int k = 0; k < 6; k++) {
                                    int angle = 128 + s(256);
                                    int dist = 40 + s(40);
                                    int ox = q_2((sin(angle) >> 4) * dist) * smoke >> 10;
                                    int oy = (q_2((cos(angle) >> 4) * dist * 3) * smoke >> 10)
                                            + (smoke * smoke * 18 >> 16);
                                    int size = ((32 + s(30)) * 18 >> 8) * smokeFade >> 10;
                                    f(gfx, x + ox, y + oy, size + 1, size + 1);
                                }
                            }
                            ak = s_2[n];
                            int debris = a_7(progress, 0, 1024);
                            int baseX = p_3[n];
                            int baseY = q_3[n];
                            // Debris always travels along angle 256 rather than a direction stored
                            // per slot.
                            int dirX = sin(256) >> 4;
                            int dirY = cos(256) >> 4;
                            for (int k = 0; k < 5; k++) {
                                int dist = 30000 + s(35000);
                                int life = 512 + s(512);
                                int fx = (dist * dirX >> 10) * debris >> 10;
                                int fy = (dist * dirY >> 10) * debris >> 10;
                                int spread = -512 + s(1024);
                                int sideX = (-fy >> 10) * spread;
                                int sideY = (fx >> 10) * spread;
                                int px = baseX + fx + sideX;
                                int py = baseY + fy + sideY;
                                int color = d(10390384, 0, s(64) + 64);
                                int age;
                                if (debris < life && (age = (debris << 10) / life) < 1024) {
                                    int alpha = 1024 - age >> 2;
                                    int radius;
                                    // Same folding shape as type 13, peaking at 26: age 500 gives
                                    // 26, while age 1023 gives 53, folded to 0.
                                    if ((radius = age * 54 >> 10) > 26) {
                                        radius = 53 - radius;
                                    }
                                    b(gfx, q_2(px), q_2(py), radius >> 1, color, alpha);
                                }
                            }
                            break;
                        }
                    case 22 :
                        {
                            Graphics gfx = a_5;
                            byte count = f_7[n];
                            ak = s_2[n];
                            int progress;
                            if ((progress = (p_5() - s_2[n] << 10) / t(n)) > 1023) {
                                r_2(n);
                                break;
                            }
                            int fade = 1024 - progress;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            int color = t_2[n];
                            for (int k = 0; k < count; k++) {
                                int angle = s(512);
                                int dist = 30 + s(30);
                                // >> 5 halves the spread compared with the >> 4 used by the other
                                // types.
                                int ox = q_2((sin(angle) >> 5) * dist) * progress >> 10;
                                int oy = q_2((cos(angle) >> 5) * dist) * progress >> 10;
                                gfx.setColor(d(color, 16777215, s(255)));
                                d(gfx, x + ox, y + oy, (fade * 4 >> 10) + 1);
                            }
                            break;
                        }
                    case 23 :
                        {
                            Graphics gfx = a_5;
                            byte count = f_7[n];
                            ak = s_2[n];
                            int progress;
                            if ((progress = (p_5() - s_2[n] << 10) / t(n)) > 1023) {
                                r_2(n);
                                break;
                            }
                            int fade = 1024 - progress;
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]);
                            for (int k = 0; k < count; k++) {
                                int angle = s(512);
                                int rise = 10000 + s(40000);
                                int ox = q_2(-15000 + s(30000))
                                        + (q_2(sin(angle + (aa << 4) & 0x1ff)) >> 3);
                                // The vertical offset grows with progress up to q_2(350000), added
                                // to each particle's own rise.
                                int oy = q_2(rise) + (q_2(350000) * progress >> 10);
                                int size = (3 + s(3)) * fade >> 10;
                                gfx.setColor(d(3046698, 3425047, s(255)));
                                int spin = s_2[n] + (k << 6);
                                int len = size + 1;
                                int py = y + oy - (size >> 1);
                                int px = x + ox - (size >> 1);
                                int rot = spin + (aa << 4);
                                // The stroke length is capped at 4 whatever size comes out to.
                                int clamped = min(4, len);
                                d(gfx, px, py, px - (cos(rot) * -clamped >> 16), py - (sin(rot) * -clamped >> 16));
                            }
                            break;
                        }
                    case 24 :
                        {
                            Graphics gfx = a_5;
                            ak = s_2[n];
                            int progress;
                            if ((progress = (p_5() - s_2[n] << 10) / t(n)) > 1023) {
                                r_2(n);
                                break;
                            }
                            int dir;
                            int shift;
                            if (s(2) == 0) {
                                dir = 1;
                                shift = -12;
                            } else {
                                dir = -1;
                                shift = 12;
                            }
                            // dir and shift always have opposite signs, so the mark travels 24
                            // pixels across, from -12 to +12 or from +12 to -12 around the slot's
                            // x. At progress 512 both cases land on 0.
                            int x = q_2(p_3[n]) + (dir * 24 * progress >> 10) + shift;
                            int y = q_2(q_3[n]) + s(12) - 1;
                            gfx.setColor(0);
                            f(gfx, x - 1, y, 1, 1);
                            // The middle pixel lifts by one during every other group of three aa
                            // ticks.
                            f(gfx, x, y - ((aa / 3 & 1) == 0 ? 1 : 0), 1, 1);
                            f(gfx, x + 1, y, 1, 1);
                            break;
                        }
                    case 25 :
                        {
                            ak = s_2[n];
                            // Type 25 draws nothing; it only expires its slot on the same 0..1023
                            // schedule.
                            if ((p_5() - s_2[n] << 10) / t(n) > 1023) {
                                r_2(n);
                            }
                            break;
                        }
                    case 30 :
                        {
                            Graphics gfx = a_5;
                            int progress;
                            if ((progress = (p_5() - s_2[n] << 10) / t(n)) > 1023) {
                                r_2(n);
                                break;
                            }
                            byte count = f_7[n];
                            int x = q_2(p_3[n]);
                            int y = q_2(q_3[n]) - 6;
                            ak = s_2[n];
                            int fade = 1024 - progress;
                            if (progress < 1024) {
                                // y_3 switches this cloud from a grey pair (0x808F98, 0x525F66) to
                                // a red pair.
                                gfx.setColor(d(a_3.y_3 ? c(230, 0, 0) : 8425368,
                                        a_3.y_3 ? c(200, 70, 70) : 5398374, fade >> 2));
                                for (int k = 0; k < count; k++) {
                                    int angle = 128 + s(256);
                                    int dist = 40 + s(40);
                                    int ox = q_2((sin(angle) >> 4) * dist) * progress >> 10;
                                    int oy = (q_2((cos(angle) >> 4) * dist * 3) * progress >> 10)
                                            + (progress * progress * 18 >> 16);
                                    int size = ((32 + s(64)) * 18 >> 8) * fade >> 10;
                                    f(gfx, x + ox, y + oy, size + 1, size + 1);
                                }
                            }
                            break;
                        }
                    default :
                        break;
                }
            }
        }
        // Undoes the camera translate exactly. The bars and HUD below depend on the origin being
        // back where it was before the sprites.
        g.translate(camX, camY + 12);
        if (offsetY != 0) {
            // black bars above and below the shifted view
            g.translate(0, -offsetY);
            g.setColor(0);
            f(g, 0, 0, h, offsetY);
            f(g, 0, i - offsetY, h, offsetY);
        }
        if (!a_3.E_2) {
            Graphics gfx = a_5;
            int x = 12;
            int frame;
            // In the HUD, the selected slot ar shows frame 1 while s_3 is set. Slot 5 is the first
            // icon, at x 12; slots 1..4 follow at x 34, 49, 64 and 79.
            if (ar == 5) {
                frame = !s_3 && B_2 ? 0 : 1;
            } else {
                frame = B_2 ? 0 : 1;
            }
            a(gfx, 27, 12, 16, frame);
            x += 22;
            for (int slot = 1; slot < 5; slot++) {
                int slotFrame;
                if (slot == ar) {
                    slotFrame = !s_3 && a_3.p_4(slot) ? 0 : 1;
                } else {
                    slotFrame = a_3.p_4(slot) ? 0 : 1;
                }
                a(gfx, 23, x, 16, slotFrame);
                x += 15;
            }
            N();
        } else {
            a_5.translate(0, 0);
            a(a_5, 23, 9, 24, !s_3 && J_2 ? 0 : 1);
            a_5.translate(0, 0);
            if (s_3) {
                N();
            }
            if (a_3.t_3()) {
                d(getString(96));
                a(a_27, 0, Integer.toString(ba));
                a(a_27, 1, Integer.toString(aZ));
                a_5.translate(0, 0);
                a(0, a_27.toString(), 24);
                a_5.translate(0, 0);
            }
        }
        f();
    }
}
