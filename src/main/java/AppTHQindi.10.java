import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi
    extends MIDlet
    implements Runnable
{
    private static c a;
    private static byte[] a_2;
    private static AppTHQindi a_3;
    private static int i;
    private static final int[] b = new int[16];
    private static a[] a_9 = new a[1];
    private static boolean b_2;
    private static int[] c = {0, 1, 0};
    private static int[] d = {0, 1, 0};
    private static String a_13;
    private static byte[] b_4;
    private static int r;
    private static boolean c_2;
    private static Image[] a_17;
    private static byte[] d_3;
    private static short[][] a_18;
    private static byte[][] g_4;
    private static String b_7;
    private static int w;
    private static int x;
    private static long c_6;
    private static long d_5;
    private static long e_5;
    private static int y;
    private static int z;
    private static int A;
    private static int B;
    private static int C;
    private static int D;
    private static int E;
    private static int F;
    private static int J;
    private static byte[][] h_4;
    private static int P;
    private static int S;
    private static int T;
    private static boolean p_2;
    private static boolean q_2;
    private static int[] o_3;
    private static boolean[] c_8;
    private static int aa;
    private static int ab;
    private static int ag;
    private static int ah;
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
    private static int[] v_2;
    private static int[] w_2;
    private static boolean s_3;
    private static int ar;
    private static boolean t_3;
    private static boolean u_3;
    private static int[] x_2;
    private static int as;
    private static int at;
    private static int au;
    private static int av;
    private static int[] y_2;
    private static byte[] h_5;
    private static boolean v_3;
    private static boolean w_3;
    private static int aw;
    private static int ax;
    private static Graphics b_11;
    private boolean x_3;
    private int ay;
    private int az;
    private int aA;
    private int[] z_3 = new int[16];
    private int aB;
    private int aC;
    private int aD;
    private static boolean A_2;
    private static boolean B_2;
    private static boolean C_2;
    private static int aE;
    private int aF;
    private boolean E_2 = true;
    private boolean F_2;
    private boolean H_2;
    private byte a_29;
    private byte b_13;
    private byte c_9;
    private int aJ;
    private int aK;
    private int aL;
    private int aM;
    private int aN;
    private int aO;
    private int aP;
    private int aQ;
    private int aS;
    private int aU;
    private static int aV;
    private static int aW;
    private static int aX;
    private static boolean I_2;
    private static boolean J_2;
    private static int aY;
    private static int aZ;
    private static int ba;
    private static int bb;
    private static int bc;
    private static int bd;
    private static int be;
    private static boolean L_2;
    private static int[][] b_14;
    private static int[][] c_10;
    private static boolean Q_2;
    private static int bs;

    private static void a_17(int scrollX, int scrollY)
    {
        // Tiles wrap into an 11 by 15 grid of slots, 264 by 360 pixels, so a map tile always lands
        // in the same slot. Scroll values must be non-negative for the remainders to stay in
        // range.
        int firstCol = scrollX / 24;
        int firstRow = scrollY / 24;
        int lastCol = firstCol + 11 - 1;
        int lastRow = firstRow + 15 - 1;
        Graphics g = AppTHQindi.b_11;

        int dstY = firstRow * 24;

        for (int ty = firstRow; ty <= lastRow; ty++)
        {
            int srcY = dstY % 360;
            // With tx % 11 added this is the slot index in c_8, the same one d_5 marks.
            int gfxOffset = ty % 15 * 11;
            int dstX = firstCol * 24;

            for (int tx = firstCol; tx <= lastCol; tx++)
            {
                // Cells off the map are cleared on every pass, without reading or writing a dirty
                // flag.
                if (!f_7(tx, ty))
                {
                    b(g, dstX % 264, srcY, 24, 24);
                    g.setColor(0);
                    f(g, dstX % 264, srcY, 24, 24);
                }
                else
                if (v_3 || e_5(tx, ty) || c_8[gfxOffset + tx % 11])
                {
                    // Drawn only on a forced full redraw, when the cell lay outside the previous
                    // window, or while its slot is still marked.
                    int srcX = dstX % 264;

                    // Reset for each cell. Only the moving-piece case below sets it, which keeps
                    // the slot marked.
                    w_3 = false;

                    b(g, srcX, srcY, 24, 24);

                    int gfx = x((ty * as + tx) * 24);

                    // The third argument runs from 0 at the top row towards 256 at the bottom: at
                    // 40 and ty 20 give 128. at must not be zero.
                    g.setColor(d(aw, ax, (ty << 8) / at));
                    f(g, srcX, srcY, 24, 24);

                    if (gfx != 0)
                    {
                        int srcOffset = 24;
                        int bk = 4;

                        // each tile holds several packed layers; layer 0 is the collision byte
                        while (--bk >= 0)
                        {
                            if (bk < 1)
                            {
                                continue;
                            }

                            // Same width table as D. srcOffset counts down from 24, so layer 3
                            // comes from the highest bits.
                            int sz = 34944 >> (bk << 2) & 0xf;

                            srcOffset -= sz;
                            int bitVal = gfx >> srcOffset & (1 << sz) - 1;

                            if (bitVal <= 0)
                            {
                                continue;
                            }

                            // A field of 0 means nothing to draw, so stored values are one more
                            // than the value passed on.
                            bitVal--;

                            // Only layers whose field in 4368 is 1 pass 13 to a and get the
                            // special cases below. Others pass -1.
                            int extOff = (4368 >> (bk << 2) & 0xf) == 1 ? 13 : -1;

                            if (extOff == 13)
                            {
                                if (bitVal == 4)
                                {
                                    c(g, srcX + 12, srcY + 12, 1024);
                                    continue;
                                }
                                if (bitVal == 108)
                                {
                                    a(g);
                                    c(g, srcX, srcY, 24, 12 + (aa & 1));
                                    a(g, extOff, srcX, srcY, 107);
                                    b(g);

                                    // Twelve points per frame. The vertical offset has half the
                                    // scale of the horizontal, and negative vertical offsets are
                                    // stretched by 350/256.
                                    for (int p = 0; p < 12; p++)
                                    {
                                        int rvd = r(p + (aa << 4));

                                        g.setColor(12320750);
                                        int r1 = (rvd >> 2) % 8;
                                        int bop = (rvd >> 7) % 511;

                                        int pr = sin(bop) * r1 >> 17;

                                        if (pr < 0)
                                        {
                                            pr = pr * 350 >> 8;
                                        }

                                        int px = srcX + 12 + (cos(bop) * r1 >> 16);
                                        int py = srcY + 12 + pr;

                                        g.drawLine(px, py, px, py);
                                    }
                                    continue;
                                }
                                if (bitVal == 107 || bitVal == 106 || bitVal == 103)
                                {
                                    // Odd columns run 12 pixels ahead of even ones: even tx gives
                                    // aa * 7, odd tx gives aa * 7 + 12.
                                    int bop = aa * 7 - (24 >> (tx & 1)) + 24;

                                    if (bitVal == 107)
                                    {
                                        g.setColor(490402);
                                        // Moves at half speed through a 48-pixel cycle, with odd
                                        // rows 24 apart, keeping y between srcY - 24 and srcY + 23
                                        // while bop is not negative.
                                        f(g, srcX + 9, srcY + (((bop >> 1) + ((ty & 1) == 0 ? 0 : 24)) % 48 - 24), 6, 24);
                                    }

                                    int shift = bop % 24;

                                    // Drawn twice, one tile apart, so the image stays continuous
                                    // as shift wraps from 23 to 0.
                                    a(g, extOff, srcX, srcY + shift, bitVal);
                                    a(g, extOff, srcX, srcY + shift - 24, bitVal);
                                    continue;
                                }
                                if (bitVal == 105)
                                {
                                    // >>> 1 clears the sign bit, so the remainder stays in 0 to
                                    // 23.
                                    int bop = (r(aa) >>> 1) % 24;
                                    a(g, extOff, srcX + bop, srcY, bitVal);
                                    a(g, extOff, srcX + bop - 24, srcY, bitVal);
                                    continue;
                                }
                                if (bitVal == 94)
                                {
                                    int pc = p_2(ty * 24 + 12);
                                    int pce = p_2(tx * 24 + 12);
                                    int reachDist = Integer.MAX_VALUE;
                                    int reachChar = -1;
                                    // Finds the nearest entry in this column of type 4, 9 or 29.
                                    // On equal distance the lower index wins, because the test is
                                    // strict.
                                    for (int index = 0; index < 200; index++)
                                    {
                                        if (p_3[index] == pce
                                                && (e_6[index] == 9 || e_6[index] == 4 || e_6[index] == 29))
                                        {
                                            int del = pc - (q_3[index] + (ab >> 1));
                                            if (del < 0)
                                            {
                                                del = -del;
                                            }
                                            if (reachDist > del)
                                            {
                                                switch (e_6[index])
                                                {
                                                case 4:
                                                    reachChar = 0;
                                                    break;

                                                case 9:
                                                    reachChar = f_7[index] + 1;
                                                    break;

                                                case 29:
                                                    reachChar = 1;
                                                    break;

                                                default:
                                                    break;
                                                }
                                                reachDist = del;
                                            }
                                        }
                                    }
                                    int reach;
                                    if (reachChar == -1)
                                    {
                                        reach = -1;
                                    }
                                    else
                                    {
                                        // Distance in tiles goes in the upper half, and the kind
                                        // in the low 16 bits: 0 for type 4, 1 for type 29, f_7 + 1
                                        // for type 9.
                                        reach = q_2(reachDist) / 24 << 16 | reachChar;
                                    }
                                    if (reach != -1)
                                    {
                                        int reachLen = reach >> 16;
                                        int reachVal = reach & 0xffff;

                                        boolean active = true;
                                        boolean open;
                                        // Kinds 0 and 1 are decided here. A higher kind v asks
                                        // p_4(v - 1), which also decides whether the piece moves.
                                        if (reachVal == 0)
                                        {
                                            if (a_3.E_2)
                                            {
                                                open = !J_2;
                                            }
                                            else
                                            {
                                                open = !a_3.q_3();
                                            }
                                        }
                                        else if (reachVal == 1)
                                        {
                                            if (a_3.E_2)
                                            {
                                                open = !J_2;
                                            }
                                            else
                                            {
                                                open = true;
                                            }
                                        }
                                        else
                                        {
                                            active = open = a_3.p_4(reachVal - 1);
                                        }
                                        if (active && h_4() != 17 && P != 45)
                                        {
                                            // dir is 72 times g_4() over T - S, and T - S must not
                                            // be zero. Example: g_4() 1 and T - S 2 give 36, so
                                            // steps is 1.
                                            int dir = 72 * g_4() / (T - S);
                                            int steps = dir / 24;
                                            if (open)
                                            {
                                                steps = -steps;
                                                reachLen -= 2;
                                            }
                                            else
                                            {
                                                // Closing plays the same 72-pixel motion in reverse.
                                                dir = 72 - dir;
                                            }
                                            a(g, srcX, srcY, 24, 24, 2130706432);
                                            if (steps <= reachLen)
                                            {
                                                int shift = dir % 24;
                                                // At a whole-tile shift, a closing piece is drawn
                                                // inside this cell rather than a full tile above it.
                                                if (!open && shift == 0)
                                                {
                                                    shift = 24;
                                                }
                                                a(g, extOff, srcX, srcY + shift - 24, bitVal);
                                                if (steps < reachLen)
                                                {
                                                    a(g, extOff, srcX, srcY + shift, bitVal);
                                                }
                                            }
                                            // Keeps the slot marked, so the motion is redrawn next
                                            // pass even when nothing else changes.
                                            w_3 = true;
                                            continue;
                                        }
                                        if (open)
                                        {
                                            a(g, extOff, srcX, srcY, bitVal);
                                            continue;
                                        }
                                        a(g, srcX, srcY, 24, 24, 2130706432);
                                    }
                                    continue;
                                }
                                if (bitVal == 109)
                                {
                                    // Draws 107 offset by b_2(12), then still falls through to the
                                    // normal draw below.
                                    a(g, extOff, srcX, srcY + b_2(12), 107);
                                }
                            }

                            a(g, extOff, srcX, srcY, bitVal);
                        }
                    }

                    // Stored after all layers, so only a piece in motion leaves its slot marked.
                    c_8[gfxOffset + tx % 11] = w_3;
                }

                dstX += 24;
            }

            dstY += 24;
        }

        // Set after drawing, so e_5 on the next pass compares against the window just drawn.
        au = firstCol;
        av = firstRow;
        v_3 = false;
    }

    private static final boolean e_5(int tx, int ty)
    {
        // True when the tile lies outside the 11 by 15 window drawn last, whose corner is au, av.
        return !(ty >= av && tx >= au && ty < av + 15 && tx < au + 11);
    }

    private static int w(int cell)
    {
        // Masked so cell values read as 0 to 255.
        return h_5[cell] & 0xff;
    }

    private static int f(int tx, int ty)
    {
        return h_5[ty * as + tx] & 0xff;
    }

    private static void d_5(int value, int tx, int ty)
    {
        h_5[ty * as + tx] = (byte)value;
        // Only slots inside the last window are marked. Tiles outside it are drawn anyway when
        // they scroll in.
        if (!e_5(tx, ty))
        {
            c_8[ty % 15 * 11 + tx % 11] = true;
        }
    }

    private static boolean f_7(int tx, int ty)
    {
        return !(tx < 0 || tx >= as || ty < 0 || ty >= at);
    }

    private static boolean n_4(int tile)
    {
        // Values 1 and 2 are the only ones the collision checks treat as solid.
        return tile == 1 || tile == 2;
    }

    // reads the 24-bit value that starts at the given bit position of the packed layer data
    private static int x(int bitPos)
    {
        int word = bitPos >> 5;
        int bit = bitPos & 0x1f;
        // Shifting left by the offset and then unsigned right by 8 leaves the cell's bits from
        // this word in the low 24 bits. Past offset 8 the rest, 24 - (32 - bit) bits, come from
        // the top of the next word, so y_2 needs one word beyond the last cell. Example: bitPos 48
        // is word 1, bit 16: sixteen bits from word 1, eight from word 2.
        int value = y_2[word] << bit >>> 8;
        if (bit > 8)
        {
            value |= y_2[word + 1] >>> 32 - (24 - (32 - bit));
        }
        return value;
    }

    /**
     * The bits are 1 for the 2 key, 2 for the 6 key, 4 for the 8 key and 8 for the 4 key. Each key
     * is paired with the matching MIDP game action code.
     */
    private static int a(boolean flag)
    {
        int keys = 0;
        if (b_7(false))
        {
            keys = 1;
        }
        if (a_18(false))
        {
            keys |= 4;
        }
        if (c_6(false))
        {
            keys |= 8;
        }
        if (d(false))
        {
            keys |= 2;
        }
        return keys;
    }

    private static boolean a_18(boolean flag)
    {
        return d_3(6) || c_2(56);
    }

    private static boolean b_7(boolean flag)
    {
        return d_3(1) || c_2(50);
    }

    private static boolean c_6(boolean flag)
    {
        return d_3(2) || c_2(52);
    }

    private static boolean d(boolean flag)
    {
        return d_3(5) || c_2(54);
    }

    private static boolean o_3()
    {
        return d_3(8) || c_2(53);
    }

    private static boolean o_4(int keyCode)
    {
        // Accepts either the FIRE game action or the 5 key.
        return getGameAction(keyCode) == 8 || keyCode == 53;
    }

    private static void y()
    {
        a_2(5, 63, 0, 1000);
    }

    private void z()
    {
        // The first match wins: 0x10, then 0x4, then 0x2. The last two count only while b_12 is
        // null.
        int flags = AppTHQindi.a_3.bB;
        if ((flags & 0x10) != 0)
        {
            a(6, 100, 1000);
        }
        else if ((flags & 0x4) != 0 && AppTHQindi.a_3.b_12 == null)
        {
            B();
        }
        else if ((flags & 0x2) != 0 && AppTHQindi.a_3.b_12 == null)
        {
            A();
        }
    }

    private static void A()
    {
        a(0, 100, 1000);
    }

    private static void B()
    {
        int track = 1;
        // 0x40 takes precedence over 0x80. With neither set the value stays 1.
        if ((AppTHQindi.a_3.bB & 0x40) != 0)
        {
            track = 2;
        }
        else if ((AppTHQindi.a_3.bB & 0x80) != 0)
        {
            track = 3;
        }
        a(track, 100, 1000);
    }

    private void C()
    {
        ay = c[1];
    }

    /**
     * flag resets x_3, Q_2 and ay. flag1 also clears every aA bit and all 16 z_3 entries.
     */
    private void a(boolean flag, boolean flag1)
    {
        if (flag)
        {
            x_3 = false;
            Q_2 = false;
            C();
        }
        az = 0;
        aB = 0;
        aC = 0;
        A_2 = false;
        B_2 = false;
        C_2 = true;
        AppTHQindi.a_3.F_2 = true;
        if (flag1)
        {
            aD = 0;
            aA = 0;
            for (int index = 0; index < 16; index++)
            {
                z_3[index] = 0;
            }
        }
    }

    /**
     * Each step first skips the previous block's body by the value read from its two-byte header,
     * then reads the next header. With ofs n, aE ends at the body of block n and block n's value
     * is returned. aE moves on from its current value, so callers reset it first.
     */
    private static int b(byte bytes[], int ofs)
    {
        int delta = 0;
        do
        {
            aE += delta;
            delta = a_13(bytes, aE);
            aE += 2;
        }
        while (--ofs >= 0);
        return delta;
    }

    private void D()
    {
        aE = 0;
        if (AppTHQindi.a_3.E_2)
        {
            this.aF = J;
            if (AppTHQindi.a_3.s_3())
            {
                this.aF = (this.az << 2) + (AppTHQindi.a_3.o_5() - 1);
            }
            // aF is a bit of aA and an index into the 16-entry z_3, so it must stay below 16.
            // Example: az 1 and o_5() 3 give 6.
            aA |= 1 << this.aF;
            int nn = this.aF;
            a_9(new StringBuffer().append("/nexus").append(nn >> 2).toString());
            // nn >> 2 picks the file and (nn & 3) + 1 the block, so block 0 is never read in this
            // branch. Example: nn 6 gives "/nexus1", block 3.
            b(b_4, (nn & 3) + 1);
        }
        else
        {
            a_9(new StringBuffer().append("/nexus").append(az).toString());
            b(b_4, 0);
        }

        if (y_2 != null)
        {
            // Must run before decoding, since stale bits would be ORed into the new map.
            int length = y_2.length;
            while (--length >= 0)
            {
                y_2[length] = 0;
            }
        }

        // run-length encoded map: size, then one collision layer and three packed tile layers
        int byteE = aE;
        as = b_4[byteE++] & 0xff;
        at = b_4[byteE++] & 0xff;
        // as and at are single unsigned bytes, so a side is at most 255 tiles. h_5 and y_2 are not
        // resized here and must already hold as * at cells.
        int tl = as * at;
        int bitPos = 0;
        for (int p = 0; p < 4; p++)
        {
            int cnt = 0;
            int pPackPos = 0;
            while (cnt < tl)
            {
                int data = (b_4[byteE++] & 0xff) << bitPos;

                int repCount = 0;
                int next;
                do
                {
                    next = b_4[byteE++] & 0xff;
                    // The run count is big-endian in 7-bit groups, and a set top bit means another
                    // byte follows. Example: 0x81 0x05 gives 133. A count of 0 writes nothing.
                    repCount = repCount << 7 | next & 0x7f;
                }
                while ((next & 0x80) != 0);

                for (int rep = 0; rep < repCount; rep++)
                {
                    if (p == 0)
                    {
                        h_5[cnt] = (byte)data;
                    }
                    else
                    {
                        // Layers are ORed into the cell, which is why every word of y_2 is zeroed
                        // first. data already sits at this layer's shift.
                        int target = x(pPackPos) | data;
                        int ina = pPackPos >> 5;
                        int inb = pPackPos & 0x1f;
                        // The mask -256 >>> inb covers exactly this cell's 24 bits in the first
                        // word. Those bits are cleared and refilled with the merged value, so
                        // other cells sharing the word keep their bits.
                        y_2[ina] = y_2[ina] & ~(-256 >>> inb) | target << 8 >>> inb;
                        if (inb > 8)
                        {
                            int inc = 24 - (32 - inb);
                            // When the cell starts past bit 8 it spills inc bits into the next
                            // word. The top inc bits there are cleared and filled from the low
                            // bits of target, and the rest are kept. Example: inb 16 gives inc 8.
                            y_2[ina + 1] = y_2[ina + 1] << inc >>> inc | target << 32 - inc;
                        }

                        pPackPos += 24;
                    }
                    cnt++;
                }
            }

            // Each 4-bit field of 34944, indexed by p, is one layer's bit width, and the running
            // total is the shift of the next layer. a_17 derives the same shifts by counting down
            // from 24, so the four widths must sum to 24 for both to agree.
            bitPos += 34944 >> (p << 2) & 0xf;
        }

        ag = p_2(as * 24 - 120 - 1);
        ah = p_2(at * 24 - 160 - 1);

        // x_2 holds pairs, and df is twice the pair index. t_3() forces the second pair.
        int df = c(aB & 0xf) << 1;
        if (AppTHQindi.a_3.t_3())
        {
            df = 2;
        }
        aw = e(x_2[df], 255);
        ax = e(x_2[df + 1], 255);

        v_3 = true;
        aa = 0;
        AppTHQindi.a_3.a_29 = 1;
        AppTHQindi.a_3.b_13 = 0;
        AppTHQindi.a_3.F_2 = true;
        AppTHQindi.a_3.aJ = 0;
        AppTHQindi.a_3.aK = 0;
        AppTHQindi.a_3.aS = AppTHQindi.a_3.aJ;
        AppTHQindi.a_3.aP = 0;
        AppTHQindi.a_3.aQ = 0;
        AppTHQindi.a_3.H_2 = false;
        AppTHQindi.a_3.a((byte)0);

        if (AppTHQindi.a_3.E_2)
        {
            I_2 = false;
            J_2 = false;
            aZ = 0;
            ba = 0;
            aY = 0;
            s_3 = false;
        }
        else
        {
            be = -1;
            L_2 = false;
            AppTHQindi.a_3.F_2 = C_2;
        }
        AppTHQindi.a_3.aU = aa;
        AppTHQindi.a_3.c_9 = 0;
        if (!r_2)
        {
            // Allocated once. Every level reuses the same 200 slots.
            p_3 = new int[200];
            q_3 = new int[200];
            r_3 = new int[200];
            s_2 = new int[200];
            t_2 = new int[200];
            e_6 = new byte[200];
            f_7 = new byte[200];
            g_6 = new byte[200];
            u_2 = new int[200];
            d_7 = new boolean[200];
            v_2 = new int[15];
            w_2 = new int[15];
            r_2 = true;
        }

        for (int index = 0; index < 200; index++)
        {
            r_2(index);
        }

        for (int index = 0; index < 15; index++)
        {
            v_2[index] = 0;
            w_2[index] = 0;
        }

        AppTHQindi.a_3.E();

        if (AppTHQindi.a_3.E_2)
        {
            int nexusPos = AppTHQindi.a_3.aF;
            // aZ goes in the upper 16 bits.
            AppTHQindi.a_3.z_3[nexusPos] = aZ << 16 | AppTHQindi.a_3.z(nexusPos);
        }
        else
        {
            if (b_14 == null)
            {
                b_14 = new int[][]
                {
                    {
                        -8, -47, -76, -63
                    }, {
                        14, -23, -60, -95
                    }, {
                        59, 55, 0, -51
                    }, {
                        32, 70, 76, 18
                    }, {
                        25, 89, 136, 207
                    }, {
                        12, 70, 127, 179
                    }
                };

                c_10 = new int[][]
                {
                    {
                        -34, -40, -8, 26
                    }, {
                        -27, -47, -28, -3
                    }, {
                        -14, -42, -41, -31
                    }, {
                        -3, -21, -53, -49
                    }, {
                        -14, -14, -10, -12
                    }, {
                        -29, -31, 0, 5
                    }
                };
            }
            int count = ar;
            if (count > 0)
            {
                int x1a = AppTHQindi.a_3.aJ - p_2(i_5());
                int x2a = AppTHQindi.a_3.aK - p_2(j_5());
                // Example: count 3 gives 22 + 30 + 12 = 64.
                a(x1a, x2a, p_2(22 + 15 * (count - 1) + 12), p_2(16), 23);
            }
            else
            {
                s_3 = false;
            }

            if (AppTHQindi.a_3.az > 0)
            {
                B_2 = true;
            }
        }
        u_3 = false;
        a_17(i_5(), j_5());
    }

    private void a(byte state)
    {
        // State 4 is sticky here, and D leaves it only by assigning c_9 directly.
        if (this.c_9 != state && this.c_9 != 4)
        {
            this.c_9 = state;
            aU = aa;
        }
    }

    /**
     * True when the box's top is above the map, or any tile in the row above its top row is solid.
     * At row 0 that row is row 0 itself.
     */
    private boolean p_3()
    {
        aL = max(0, q_2(k_5()) / 24);
        aM = q_2(l_5()) / 24;
        if (aM < 0)
        {
            return true;
        }
        aN = min(as - 1, q_2(k_5() + m_5()) / 24);
        int f0 = max(0, aM - 1) * as + aL;
        for (int li = aL; li <= aN; li++)
        {
            if (f0 < (as - 1) * (at - 1) && n_4(w(f0)))
            {
                return true;
            }
            f0++;
        }
        return false;
    }

    /**
     * With flag false it tests the row holding the bottom edge, calling F() first when that row is
     * below the map. With flag true it tests the top row and is true only where a solid tile has a
     * non-solid one below.
     */
    private boolean e(boolean flag)
    {
        aL = max(0, q_2(k_5()) / 24);
        aM = q_2(l_5()) / 24;
        if (aM < 0)
        {
            return true;
        }
        aN = min(as - 1, q_2(k_5() + m_5()) / 24);
        aO = q_2(l_5() + n_5()) / 24;
        if (aO > at - 1 && !flag)
        {
            F();
            return true;
        }
        int byteE = (flag ? aM : aO) * as + aL;
        for (int li = aL; li <= aN; li++)
        {
            if (n_4(w(byteE)))
            {
                if (!flag)
                {
                    return true;
                }
                if (!n_4(w(byteE + as)))
                {
                    return true;
                }
            }
            byteE++;
        }
        return false;
    }

    private boolean f(boolean flag)
    {
        aL = max(0, q_2(k_5()) / 24);
        aM = max(0, q_2(l_5()) / 24);
        aN = min(as - 1, q_2(k_5() + m_5()) / 24);
        aO = min(at - 1, q_2(l_5() + n_5()) / 24);
        int tx = flag ? aL : aN;
        int byteE = aM * as + tx;
        // Stops before aO, so the row holding the bottom edge is never counted as a wall.
        for (int li = aM; li < aO; li++)
        {
            if (n_4(w(byteE)))
            {
                return true;
            }
            byteE += as;
        }
        return false;
    }

    /**
     * Left edge: centre aJ minus half the width. l_5 does the same vertically.
     */
    private int k_5()
    {
        return aJ - (m_5() >> 1);
    }

    private int l_5()
    {
        return aK - (n_5() >> 1);
    }

    private int m_5()
    {
        if (E_2)
        {
            return aV;
        }
        return bb;
    }

    /**
     * E_2 and whether a_29 is 2 pick one of four heights.
     */
    private int n_5()
    {
        if (!E_2)
        {
            if (a_29 == 2)
            {
                return bd;
            }
            return bc;
        }
        if (a_29 == 2)
        {
            return aX;
        }
        return aW;
    }
}
