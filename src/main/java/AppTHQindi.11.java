import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
    private static c a;
    private static AppTHQindi a_3;
    private static int i;
    private static final int[] b = new int[16];
    private static boolean b_2;
    private static int v;
    private static int w;
    private static long d_5;
    private static int E;
    private static int F;
    private static int G;
    private static int Q;
    private static boolean p_2;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] s_2;
    private static int[] t_2;
    private static byte[] f_7;
    private static int[] v_2;
    private static int[] w_2;
    private static int as;
    private static int at;
    private boolean z_2;
    private static boolean A_2;
    private static boolean B_2;
    private boolean E_2 = true;
    private byte b_13;
    private byte c_9;
    private int aJ;
    private int aK;
    private int aL;
    private int aN;
    private int aO;
    private static int aZ;
    private static int be;
    private static boolean L_2;

    // Walks the tile map and turns spawn tiles into objects.
    private void E() {
        int choice = a_3.o_5();
        int segment = 0;
        boolean isWire = false;

        for (int row = 0; row < at; row++) {
            for (int col = 0; col < as; col++) {
                int steps = 0;
                int steps2 = 0;
                switch (f(col, row)) {
                    case 2: {
                        int slot;
                        // Tile centres are col * 24 + 12, so column 3 gives 84. Offsets of +24 and
                        // -12 place spawns at the tile's bottom edge or half a tile above it.
                        if ((slot = a((byte) 11, p_2(col * 24 + 12), p_2(row * 24 + 12))) != -1) {
                            r_3[slot] = col;
                            s_2[slot] = row;
                            f_7[slot] = 8;
                        }
                        break;
                    }
                    case 4:
                        a((byte) 10, p_2(col * 24 + 12), p_2(row * 24 + 24));
                        break;
                    case 6:
                        a((byte) 2, p_2(col * 24 + 12), p_2(row * 24 + 12 + 6));
                        d_5(0, col, row);
                        break;
                    case 7: {
                        int slot;
                        if ((slot = a((byte) 3, p_2(col * 24 + 12), p_2(row * 24))) != -1) {
                            r_3[slot] = b_2(9999);
                            // Here the tile reaches d_5 only when a slot was found. Cases 14, 15
                            // and 26 pass it to d_5 even when the spawn fails.
                            d_5(0, col, row);
                        }
                        break;
                    }
                    case 8: {
                        int drawX = p_2(col * 24 + 12);
                        int drawY = p_2(row * 24 + 12);
                        int slot;
                        if ((slot = a((byte) 4, drawX, drawY)) != -1) {
                            // Lifts the spawn by half of v(slot) so it rests on the tile rather
                            // than being centred on it.
                            q_3[slot] -= v(slot) >> 1;
                        }
                        // When E_2 is set, tile 8 is the start point. Otherwise the start is tile
                        // 9 for choice 0, or the tile 10..13 whose variant equals choice.
                        if (E_2) {
                            aJ = drawX;
                            aK = drawY - (n_5() >> 1) + p_2(12);
                            b(aJ, aK, 255, 255);
                        }
                        d_5(0, col, row);
                        break;
                    }
                    case 9: {
                        int drawX = p_2(col * 24 + 12);
                        int drawY = p_2(row * 24 + 12);
                        int slot;
                        if ((slot = a((byte) 29, drawX, drawY)) != -1) {
                            q_3[slot] -= v(slot) >> 1;
                        }
                        if (!E_2 && choice == 0) {
                            aJ = drawX;
                            aK = drawY - (n_5() >> 1) + p_2(12);
                            b(aJ, aK, 255, 255);
                        }
                        d_5(0, col, row);
                        break;
                    }
                    // Tiles 10..13 fall through to count their distance from 13.
                    case 10:
                        // Tile 10 reaches the end with steps 4 and gives variant 1. Tile 13 gives
                        // variant 4.
                        ++steps;
                    case 11:
                        ++steps;
                    case 12:
                        ++steps;
                    case 13: {
                        ++steps;
                        int variant = 5 - steps;
                        int drawX = p_2(col * 24 + 12);
                        int drawY = p_2(row * 24 + 12);
                        int slot;
                        if ((slot = a((byte) 9, drawX, drawY)) != -1) {
                            f_7[slot] = (byte) variant;
                            q_3[slot] -= v(slot) >> 1;
                        }
                        if (choice == variant && !E_2) {
                            aJ = drawX;
                            aK = drawY - (n_5() >> 1) + p_2(12);
                            b(aJ, aK, 255, 255);
                        }
                        d_5(0, col, row);
                        break;
                    }
                    case 14:
                        // A tile 14 resting on a 22 is left in place because rows are walked
                        // top-down, and case 22 on the next row spawns it with its segment index.
                        // A standalone one gets t_2 of -1 instead.
                        if (f(col, row + 1) != 22) {
                            int slot = a((byte) 5, p_2(col * 24 + 12), p_2(row * 24 - 12));
                            d_5(0, col, row);
                            if (slot != -1) {
                                t_2[slot] = -1;
                                r_3[slot] = 1;
                                s_2[slot] = 2;
                                a(slot, (byte) 0);
                            }
                        }
                        break;
                    case 15: {
                        int slot = a((byte) 6, p_2(col * 24 + 12), p_2(row * 24 - 12));
                        d_5(0, col, row);
                        if (slot != -1) {
                            r_3[slot] = 8;
                            s_2[slot] = 1;
                            a(slot, (byte) 0);
                        }
                        break;
                    }
                    case 16: {
                        int slot;
                        if (!a_3.s_3() && (slot = a((byte) 1, p_2(col * 24 + 12), p_2(row * 24 + 24))) != -1) {
                            r_3[slot] = b_2(9999);
                        }
                        // Counted for every tile 16, including ones skipped because s_3 returned
                        // true.
                        aZ++;
                        d_5(0, col, row);
                        break;
                    }
                    // Tiles 17..21 fall through to count their distance from 21.
                    case 17:
                        // Case 21 itself does not increment, so tile 17 gives variant 0 and tile
                        // 21 gives variant 4.
                        ++steps2;
                    case 18:
                        ++steps2;
                    case 19:
                        ++steps2;
                    case 20:
                        ++steps2;
                    case 21: {
                        int variant = 4 - steps2;
                        int slot;
                        if ((slot = a((byte) 12, p_2(col * 24 + 12), p_2(row * 24 + 12))) != -1) {
                            f_7[slot] = (byte) variant;
                            d_5(0, col, row);
                        }
                        break;
                    }
                    case 22:
                        // A run of 22 tiles forms one segment; its first and last column are recorded.
                        if (!isWire) {
                            v_2[segment] = col;
                            isWire = true;
                        }
                        if (isWire) {
                            if (f(col, row - 1) == 14) {
                                int slot;
                                if ((slot = a((byte) 5, p_2(col * 24 + 12), p_2((row - 1) * 24 - 12))) != -1) {
                                    r_3[slot] = 1;
                                    t_2[slot] = segment;
                                    a(slot, (byte) 0);
                                    s_2[slot] = 2;
                                }
                                d_5(0, col, row - 1);
                            }
                            if (f(col, row - 1) == 24) {
                                int slot = a((byte) 17, p_2(col * 24 + 12), p_2((row - 1) * 24 + 12 + 6));
                                d_5(0, col, row - 1);
                                if (slot != -1) {
                                    f_7[slot] = 1;
                                    t_2[slot] = segment;
                                }
                            }
                            // The segment closes when the next column is not 22. Its index
                            // advances, so the next run fills the following v_2 and w_2 entries.
                            if (f(col + 1, row) != 22) {
                                w_2[segment] = col;
                                isWire = false;
                                segment++;
                            }
                        }
                        d_5(1, col, row);
                        break;
                    case 23: {
                        int ground;
                        // This scan has no row limit, so it ends only when n_4 accepts a tile
                        // somewhere below the tile 23 in this column.
                        for (ground = row + 1; !n_4(f(col, ground)); ground++) {
                        }
                        // The spawn sits three rows above the tile that stopped the scan. For
                        // example, a tile 23 at row 2 with the scan stopping at row 10 spawns at
                        // row 7, and t_2 is the gap between p_2(60) and p_2(180).
                        ground -= 3;
                        int drawX = p_2(col * 24 + 12);
                        int drawY = p_2(ground * 24 + 12);
                        int slot;
                        if ((slot = a((byte) 16, drawX, drawY)) != -1) {
                            r_3[slot] = drawX;
                            s_2[slot] = p_2(row * 24 + 12);
                            t_2[slot] = abs(s_2[slot] - drawY);
                        }
                        d_5(0, col, row);
                        break;
                    }
                    case 24:
                        // A tile 24 above a 22 is also left for case 22 on the next row to read
                        // and consume. Any other tile 24 is dropped without spawning.
                        if (f(col, row + 1) != 22) {
                            d_5(0, col, row);
                        }
                        break;
                    case 25: {
                        int slot;
                        if ((slot = a((byte) 18, p_2(col * 24 + 12), p_2(row * 24 + 24))) != -1) {
                            r_3[slot] = col;
                        }
                        d_5(0, col, row);
                        break;
                    }
                    case 26: {
                        int slot = a((byte) 19, p_2(col * 24 + 12), p_2(row * 24 - 12));
                        d_5(0, col, row);
                        if (slot != -1) {
                            s_2[slot] = 1;
                            a(slot, (byte) 0);
                        }
                        break;
                    }
                    case 27:
                        // Tile 26 objects spawn only while B_2 is false, but the tile goes to d_5
                        // either way.
                        if (!B_2) {
                            a((byte) 26, p_2(col * 24 + 12), p_2(row * 24));
                        }
                        d_5(0, col, row);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void F() {
        // Does nothing once z_2 is set.
        if (z_2) {
            return;
        }
        if (E_2) {
            Q = 66;
        } else {
            B_2 = A_2;
            a_3.b_13 = 1;
            L_2 = false;
            be = -1;
            Q = 66;
        }
        // Skips a((byte) 4) when c_9 is already 4, so G may call F several times in one pass
        // without repeating it.
        if (c_9 != 4) {
            a((byte) 4);
        }
    }

    private void G() {
        for (int col = aL; col <= aN; col++) {
            // Reads the row above aO, clamped to row 0, using the row-major index row * as + col.
            // Any column from aL to aN holding 3 calls F.
            if (w(max(0, aO - 1) * as + col) == 3) {
                F();
            }
        }
    }

}
