import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {

    private static c          a;
    private static int        g;
    private static AppTHQindi a_3;
    private static int        h;
    private static int        l;
    private static final int[] b = new int[16];
    protected static final Object[] a_7 = new Object[19];
    private static boolean    b_2;
    private static int[] c = { 0, 1, 0 };
    private static int[] d = { 0, 1, 0 };
    private static int            o = 2;
    private static final int[] f_3 = new int[134];
    private static int            q;
    private static int            r;
    private static boolean d_2;
    private static boolean e_3;
    private static boolean g_3;
    private static boolean h_3;
    private static byte[][]       c_3;
    private static int            v;
    private static byte[][]       g_4;
    private static int            w;
    private static long           b_8;
    private static int            y;
    private static int            z;
    private static int            A;
    private static int[] j_3;
    private static int            C;
    private static String         d_6;
    private static int            F;
    private static int G;
    private static int H;
    private static int I;
    private static int J;
    private static Image[]        b_9;
    private static volatile int   O;
    private static int[] l_2;
    private static final e a_25;
    private static int            Q;
    private static boolean k_3;
    private static int            V;
    private static boolean        p_2;
    private static boolean        q_2;
    private static int[] o_3;
    private static int            Y;
    private static int            aa;
    private static int            ab;
    private static int            ac;
    private static int            ag;
    private static int            ah;
    private static int[] p_3;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] s_2;
    private static byte[] e_6;
    private static byte[] f_7;
    private static boolean s_3;
    private static int            ar;
    private static int            as;
    private static int            at;
    private static boolean v_3;
    private static Image          a_28;
    private static Graphics       b_11;
    private boolean x_3;
    private int                   ay;
    private int                   az;
    private int                   aB;
    private int                   aC;
    private int                   aD;
    private static boolean C_2;
    private int                   aF;
    private Image                 b_12;
    private int                   aG;
    private boolean               D_2;
    private int                   aH;
    private int                   aI;
    private boolean               E_2 = true;
    private boolean               F_2;
    private boolean               G_2;
    private boolean               H_2;
    private byte                  a_29;
    private byte                  b_13;
    private byte                  c_9;
    private int                   aJ;
    private int                   aK;
    private int                   aL;
    private int                   aM;
    private int                   aN;
    private int                   aO;
    private int                   aP;
    private int                   aQ;
    private int                   aR;
    private int                   aS;
    private int                   aT;
    private int                   aU;
    private static int aV;
    private static int aW;
    private static int aX;
    private static boolean        I_2;
    private static boolean        J_2;
    private static int aY;
    private static int            bc;
    private static int            bd;
    private static int            be;
    private static int            bf;
    private static int            bg;
    private static int            bh;
    private static int            bi;
    private static int            bj;
    private static int bk;
    private static boolean        L_2;
    private static boolean        M_2;
    private static boolean        N_2;
    private static boolean        O_2;
    private static boolean        P_2;
    private int bl;
    private e b_15           = new e(AppTHQindi.a_25);
    private int                   bm;
    private int                   bn;
    private static int            bq;
    private static int            br;
    private static int            bt;
    private static int            bu;
    private static int            bv;
    private static boolean        R_2;
    private static boolean        T_2;
    private static String         f_8;
    private static boolean        U_2;
    private static boolean        V_2;
    private static  String        h_6;
    private int bB;

    // Runs the game command with the given code.
    private static final void o(int code) {
        switch (code) {
        case 1:
            try {
                // MIDlet.platformRequest returns true when the MIDlet must exit before the request
                // can be served. On an exception U_2 keeps its previous value.
                U_2 = a_3.platformRequest(f_8);
            } catch (Exception ex) {
                return;
            }
            return;
        case 2: {
            // The buffer is reused while it is exactly 264 by 360 and rebuilt otherwise. b_11 is
            // refetched whenever it is rebuilt.
            if ((a_28 != null) && ((a_28.getWidth() != 264) || (a_28.getHeight() != 360))) {
                a_28 = null;
            }
            if (a_28 == null) {
                a_28 = Image.createImage(264, 360);
                b_11 = a_28.getGraphics();
            }
            v_3 = true;
            // getAppProperty returns null for an absent key. Only the exact uppercase "TRUE",
            // after trimming, enables the flag. f_8 may stay null.
            String str = AppTHQindi.a_3.getAppProperty("Enable-Cheats");
            AppTHQindi.P_2 = ((str != null) && ("TRUE".equals(str.trim())));
            str = AppTHQindi.a_3.getAppProperty("Demo-Mode");
            AppTHQindi.T_2 = ((str != null) && ("TRUE".equals(str.trim())));
            AppTHQindi.f_8 = AppTHQindi.a_3.getAppProperty("Demo-URL");

            V();
            return;
        }
        case 3:
            // Both references are dropped together, since b_11 draws into a_28.
            a_28 = null;
            b_11 = null;
            return;
        case 4:
            if (a_3.g(256, 0)) {
                System.gc();
            }
            return;
        case 5:
            a_3.g(3, 64);
            return;
        case 6:
            g();
            return;
        case 7:
            // aa is zeroed here so the first tick of case 14 sees aa == 1.
            aa = 0;

            a_3.b_15.start();
            a_3.bl = 1;

            q();
            b_8 = 0L;

            return;
        case 8:
            a_3.e_6(true);
            return;
        case 9:
            a_3.d_6(true);
            return;
        case 10:
            y();
            a(4, 100, 0);
            return;
        case 11:
            y();
            a(5, 100, 0);
            return;
        case 12:
            a_3.e_6(false);
            return;
        case 13:
            a_3.d_6(false);
            return;
        case 14: {
            AppTHQindi app = AppTHQindi.a_3;
            app.b_15.Y();

            // aa counts ticks since case 7 reset it. aa == 1 marks the first tick, aa % 3 paces
            // the tile check at 642, and the parity of aa - aU thins the call at 348.
            aa += 1;

            // break leaves the switch and ends the method, so the rest of this tick is skipped on
            // the first tick.
            if ((!app.E_2) && (aa == 1) && (AppTHQindi.a_3.o_5() == 0) && (app.az == 0)) {
                app.aI = -1;
                app.aH = 82;
                AppTHQindi.Q = 64;
                break;
            }
            if ((AppTHQindi.a_3.s_3()) && (aa == 1) && (app.E_2) && (app.aF < 4)) {
                app.aI = -1;
                app.aH = (83 + app.aF);
                AppTHQindi.Q = 64;
                break;
            }
            if (app.E_2) {
                if (aY == 0) {
                    AppTHQindi thqindi = AppTHQindi.a_3;
                    int keys = a(false);
                    // In c_9 state 4 all key input is ignored. This branch also cancels the N_2
                    // and L_2 latches at 375.
                    if (thqindi.c_9 == 4) {
                        keys = 0;
                    }
                    int moveX = d_2(keys) * 2000;
                    // The shift applies to the product: e_3 returning 1 gives 1000 and -1 gives
                    // -1000 (arithmetic shift).
                    int moveY = e_3(keys) * 2000 >> 1;

                    thqindi.H_2 = thqindi.p_3();
                    // G_2 re-arms only when there is no vertical input and is cleared when used.
                    // Holding the key therefore triggers at most once per press.
                    if (moveY == 0) {
                        thqindi.G_2 = true;
                    }
                    int dir = thqindi.F_2 ? 1 : -1;
                    int stopped = 0;
                    if (thqindi.b_13 == 2) {
                        if (thqindi.c_9 != 4) {
                            if (thqindi.a_29 == 1) {
                                thqindi.aP = (dir * 2000 * 5);
                            }
                            if (thqindi.a_29 == 2) {
                                thqindi.aP = (dir * 2000 * 7);
                            }
                        }
                        if ((moveY >= 0) || (thqindi.H_2)) {
                            if (thqindi.a_29 == 1) {
                                if (moveX > 0) {
                                    int edge = thqindi.aS + p_2(h >> 1);
                                    if ((thqindi.F_2) || ((!thqindi.F_2) && (thqindi.aJ < edge))) {
                                        thqindi.aP += moveX * 3;
                                        // When not facing right, the added amount is discarded and
                                        // stopped blocks the animation change at 338.
                                        if (!thqindi.F_2) {
                                            thqindi.aP = 0;
                                            stopped = 1;
                                        }
                                    }
                                } else if (moveX < 0) {
                                    int edge = thqindi.aS - p_2(h >> 1);
                                    if ((!thqindi.F_2) || ((thqindi.F_2) && (thqindi.aJ > edge))) {
                                        thqindi.aP += moveX * 3;
                                        if (thqindi.F_2) {
                                            thqindi.aP = 0;
                                            stopped = 1;
                                        }
                                    }
                                }
                            }
                        } else {
                            thqindi.b_13 = 1;

                            if (thqindi.a_29 == 2) {
                                // a_29 is read before being forced to 1 below. With moveY = -1000
                                // this gives -33000 when a_29 is 2 and -22000 otherwise.
                                thqindi.aQ = (moveY * 33);
                            } else {
                                thqindi.aQ = (moveY * 22);
                            }
                            thqindi.a_29 = 1;
                            thqindi.aP = (dir * 2000 * 7);
                            thqindi.a((byte) 3);
                        }

                    } else {
                        thqindi.aT += 64000;
                    }
                    if ((moveY > 0) && (thqindi.G_2)) {
                        if (thqindi.b_13 == 2) {
                            // aW pairs with a_29 == 1 and aX with a_29 == 2. (aW - aX) >> 1 is
                            // added here and subtracted at 310, keeping aK consistent across the
                            // switch.
                            thqindi.aK += (aW - aX >> 1);
                        }
                        // aR counts down once per tick at 305. The revert at 308 cannot happen
                        // until it reaches 0, 12 ticks later.
                        thqindi.aR = 12;
                        thqindi.a_29 = 2;

                        thqindi.b_13 = 1;
                        thqindi.G_2 = false;
                        thqindi.a((byte) 2);
                    }
                    if (thqindi.aR > 0) {
                        thqindi.aR -= 1;
                    }
                    if ((thqindi.aR == 0) && (thqindi.a_29 == 2) && (thqindi.b_13 == 2) && (!thqindi.H_2)) {
                        thqindi.a_29 = 1;
                        thqindi.aK -= (aW - aX >> 1);
                        thqindi.a((byte) 1);
                    }
                    thqindi.aK += thqindi.aQ;
                    if ((thqindi.aQ < 0) && (thqindi.e(true)) && (thqindi.b_13 == 1)) {
                        // Upward movement that hits e(true) in the air becomes half as much
                        // downward, for example -22000 to 11000, and aK is snapped.
                        if (thqindi.aQ < 0) {
                            thqindi.aQ = (-thqindi.aQ >> 1);
                        }
                        thqindi.aK = (p_2(24) * (thqindi.aM + 1) + (thqindi.a_29 == 1 ? aW >> 1 : aX >> 1));
                    }
                    // The 3000 is added after aK has moved, so the first tick after a jump moves
                    // by the full starting aQ.
                    thqindi.aQ += 3000;
                    thqindi.aJ += thqindi.aP;

                    boolean isXs = thqindi.f(true);
                    boolean isXe = thqindi.f(false);
                    if ((isXs) && (thqindi.aP < 0)) {
                        // Snaps aJ to half aV plus one away from the column boundary p_2(24) * aN,
                        // and only when aP points toward that side.
                        thqindi.aJ = (p_2(24) * thqindi.aN + (aV >> 1) + 1);
                        if (thqindi.c_9 == 1) {
                            thqindi.a((byte) 0);
                        }
                    }
                    if ((isXe) && (thqindi.aP > 0)) {
                        thqindi.aJ = (p_2(24) * thqindi.aN - (aV >> 1) - 1);
                        if (thqindi.c_9 == 1) {
                            thqindi.a((byte) 0);
                        }
                    }
                    boolean isHitX = (isXs) || (isXe);
                    if ((!isHitX) && (thqindi.c_9 == 0) && (stopped == 0)) {
                        thqindi.a((byte) 1);
                    }
                    if ((thqindi.c_9 == 1) && (stopped != 0)) {
                        thqindi.a((byte) 0);
                    }
                    // Landing is tested only while aQ is positive. Otherwise b_13 keeps its value.
                    if (thqindi.aQ > 0) {
                        boolean landed = thqindi.e(false);
                        if (landed) {
                            // When a_29 is 2, the call runs only on ticks where aa - aU is even.
                            if ((thqindi.b_13 != 2) && ((thqindi.a_29 != 2) || (((aa - thqindi.aU) & 0x1) == 0))) {
                                c(thqindi.aJ, thqindi.aK + (aW >> 1) - (aW >> 4) - (thqindi.a_29 == 2 ? aW >> 2 : 0), 192 + b_2(64), 3);
                            }
                            thqindi.b_13 = 2;
                            thqindi.aQ = 0;
                            thqindi.aP = 0;
                            thqindi.aK = (p_2(24) * thqindi.aO - (thqindi.a_29 == 1 ? aW >> 1 : aX >> 1));
                            if (thqindi.c_9 == 3) {
                                thqindi.a((byte) 1);
                            }
                        } else {
                            if ((thqindi.b_13 == 2) && (thqindi.a_29 != 2)) {
                                thqindi.a((byte) 3);
                            }
                            thqindi.b_13 = 1;
                        }
                    }
                    thqindi.G();
                    thqindi.aT -= c_3(thqindi.aT, 2048);

                    b(thqindi.aS, thqindi.aK + thqindi.aT, 64, 64);
                }
            } else {
                AppTHQindi thqindi = AppTHQindi.a_3;
                int keys = a(false);
                // N_2 re-arms only while o_3() is false and is cleared after use at 551. The
                // action at 538 therefore needs a fresh press each time rather than repeating
                // while held.
                if (!o_3()) {
                    N_2 = true;
                }
                if (thqindi.c_9 == 4) {
                    keys = 0;
                    N_2 = false;
                    L_2 = false;
                }
                int moveX = d_2(keys) * 2400;
                int moveY = e_3(keys) * 2400 >> 1;

                thqindi.H_2 = thqindi.p_3();
                if (moveY == 0) {
                    thqindi.G_2 = true;
                }
                if (moveX == 0) {
                    M_2 = false;
                }
                int offY = 0;
                if (thqindi.b_13 == 2) {
                    boolean walking = false;
                    if ((moveX != 0) && (!L_2)) {
                        if (moveX > 0) {
                            thqindi.F_2 = true;
                        } else {
                            thqindi.F_2 = false;
                        }
                        if (thqindi.a_29 == 2) {
                            thqindi.aK -= (bc - bd >> 1);
                        }
                        thqindi.a_29 = 1;
                        // moveX << 2 is four times the input, so 2400 becomes 9600.
                        thqindi.aP = (moveX << 2);
                        thqindi.a((byte) 1);
                        walking = true;
                    } else if ((thqindi.a_29 != 2) && (!L_2)) {
                        thqindi.a((byte) 0);
                    }
                    if ((moveY > 0) && (!walking) && (!L_2)) {
                        if (thqindi.a_29 == 1) {
                            thqindi.aK += (bc - bd >> 1);
                        }
                        thqindi.aR = 10;

                        thqindi.a_29 = 2;
                        thqindi.G_2 = false;
                        be = -1;

                        thqindi.a((byte) 2);
                    }

                    if ((moveY < 0) && (thqindi.a_29 == 2)) {
                        thqindi.a_29 = 1;
                        thqindi.a((byte) 0);
                        thqindi.G_2 = false;
                    }
                }

                if ((moveY < 0) && (!L_2) && (thqindi.a_29 != 2) && (thqindi.b_13 != 3) && (thqindi.G_2)) {
                    int target;
                    if ((target = thqindi.b_8(true)) != -1) {
                        g_3(2);
                        g_3(5);

                        be = target;
                        // p_3 and q_3 hold the positions of target entries, indexed by be. -1 in
                        // be means there is no target.
                        bj = c(a(bg - p_3[target], bh - q_3[target]));

                        thqindi.a_29 = 1;

                        thqindi.a((byte) 6);

                        bf = 0;

                        M_2 = true;

                        bi = 1023;
                        thqindi.aP = 0;
                        thqindi.aQ >>= 1;

                        // bk is 10 when attaching from the ground and 0 when airborne. While bk >
                        // 0, bf shrinks by 6000 per tick and the landing check at 564 is skipped.
                        if (thqindi.b_13 == 1) {
                            bk = 0;
                        } else {
                            bk = 10;
                        }
                        thqindi.b_13 = 3;
                    }
                }

                if (thqindi.b_13 == 3) {
                    // bi starts at 1023 and drops 200 per tick. It first goes negative on the
                    // sixth tick (1023 - 1200 = -177), so the pull only begins then, and bj is
                    // refreshed until that point.
                    bi -= 200;

                    chase: {
                        if (be != -1) {
                            if (bi < 0) {
                                if (bf == 0) {
                                    // bf is computed only on the first pulling tick, with 0
                                    // meaning unset. The clamp at 491 then keeps it at 35000 or
                                    // more, so it is never recomputed for the same target.
                                    int distX = p_3[be] - bg;
                                    int distY = q_3[be] - bh;
                                    bf = l(c_3(distX, distX) + c_3(distY, distY));
                                }
                                if (bk > 0) {
                                    bf -= 6000;
                                    bk -= 1;
                                    O_2 = true;
                                } else {
                                    if ((moveY < 0) && (bf > 35000)) {
                                        O_2 = true;
                                        bf -= 6000;
                                    } else {
                                        O_2 = false;
                                    }

                                    // Down releases the target only once bk has reached 0. The
                                    // labelled break skips the pull for this tick.
                                    if (moveY > 0) {
                                        thqindi.b_13 = 1;
                                        be = -1;
                                        thqindi.a((byte) 9);

                                        break chase;
                                    }
                                }

                                if (bf < 35000) {
                                    bf = 35000;
                                }
                                int distX = p_3[be] - bg;
                                int distY = q_3[be] - bh;
                                int dist = l(c_3(distX, distX) + c_3(distY, distY));
                                // A zero distance is raised to 1 before it is used in d and in the
                                // component products below.
                                if (dist == 0) {
                                    dist = 1;
                                }
                                // Shifting left by 8 and then arithmetically right by 10 divides
                                // by 4, rounding toward negative infinity, while the result of d
                                // fits in 24 bits. For example, 4096 becomes 1048576 and then
                                // 1024.
                                int pull = d(dist - bf, dist) << 8 >> 10;
                                int pullX = c_3(distX, pull);
                                int pullY = c_3(distY, pull);

                                thqindi.aP += pullX;
                                thqindi.aQ += pullY;

                                thqindi.aP -= c_3(thqindi.aP, 256);
                                thqindi.aQ -= c_3(thqindi.aQ, 1024);

                                thqindi.aQ += 3000;
                            } else {
                                bj = c(a(bg - p_3[be], bh - q_3[be]));
                            }
                        }
                    }
                    // M_2 is set on attaching and cleared at 388 only when horizontal input is
                    // zero. A sideways key already held while attaching must therefore be released
                    // before it can launch the character off.
                    if ((be != -1) && (!M_2)) {
                        if (moveX > 0) {
                            thqindi.b_13 = 1;
                            thqindi.aP = 12000;
                            thqindi.aQ = -6000;

                            be = -1;
                            thqindi.F_2 = true;
                            thqindi.a((byte) 9);
                            g_3(1);
                        } else if (moveX < 0) {
                            thqindi.b_13 = 1;
                            thqindi.aP = -12000;
                            thqindi.aQ = -6000;

                            be = -1;
                            thqindi.F_2 = false;
                            thqindi.a((byte) 9);
                            g_3(1);
                        }
                    }
                }
                if ((o_3()) && (thqindi.b_13 == 2) && (!L_2) && (N_2)) {
                    if (thqindi.a_29 == 2) {
                        thqindi.aK -= (bc - bd >> 1);
                    }
                    thqindi.a_29 = 1;

                    int index;
                    // -1 means nothing was placed. L_2 then stays false and N_2 is still consumed.
                    if ((index = a((byte) 8, thqindi.aJ, thqindi.aK - 30000)) != -1) {
                        r_3[index] = (thqindi.F_2 ? 50000 : -50000);
                        s_2[index] = 4;
                        L_2 = true;
                        thqindi.a((byte) 5);
                    }
                    N_2 = false;
                }
                thqindi.aJ += thqindi.aP;
                thqindi.aK += thqindi.aQ;
                // In state 3 the pull branch adds its own 3000 at 510, so the general increment is
                // skipped here to avoid adding it twice.
                if (thqindi.b_13 != 3) {
                    thqindi.aQ += 3000;
                }
                if ((thqindi.aP < 0) && (thqindi.f(true))) {
                    thqindi.aJ = (p_2(24) * thqindi.aN + (aV >> 1) + 1);
                }
                if ((thqindi.aP > 0) && (thqindi.f(false))) {
                    thqindi.aJ = (p_2(24) * thqindi.aN - (aV >> 1) - 1);
                }
                if ((thqindi.aQ > 0) && ((thqindi.b_13 != 3) || (bk == 0))) {
                    if (thqindi.e(false)) {
                        if (thqindi.b_13 == 1) {
                            c(thqindi.aJ, thqindi.aK + (bc >> 1) - (bc >> 4), 256, 5);
                        }
                        thqindi.b_13 = 2;
                        be = -1;
                        thqindi.aQ = 0;
                        thqindi.aP = 0;
                        thqindi.aK = (p_2(24) * thqindi.aO - (thqindi.a_29 == 1 ? bc >> 1 : bd >> 1));
                    } else {
                        // Leaving the ground without landing clears L_2 and quarters aP.
                        if (thqindi.b_13 == 2) {
                            L_2 = false;
                            thqindi.aP >>= 2;
                            thqindi.a((byte) 9);
                        }

                        if (thqindi.b_13 != 3) {
                            thqindi.b_13 = 1;
                        }
                    }
                }
                thqindi.I();
                thqindi.G();
                // offX and offY shift the point passed to b. aS stores the shifted x for the next
                // tick.
                int offX = thqindi.F_2 ? 100000 : -100000;
                if (thqindi.b_13 == 3) {
                    offX = 0;
                }
                if (thqindi.a_29 == 2) {
                    offY = 100000;
                }
                if (moveY < 0) {
                    offY = -80000;
                }
                b(thqindi.aJ + offX, thqindi.aK + (thqindi.aQ << 2) + offY, 40, 40);
                thqindi.aS = (thqindi.aJ + offX);
            }
            if (app.aK - p_2(160) > ah) {
                app.F();
            }
            // This caps only positive aQ, at (ab >> 8) * 220. For example, ab = 25600 gives 22000.
            // Negative values are not limited here.
            if (app.aQ > (ab >> 8) * 220) {
                app.aQ = ((ab >> 8) * 220);
            }
            if (!app.E_2) {
                AppTHQindi.a_3.H();
            } else {
                AppTHQindi thqindi = AppTHQindi.a_3;
                thqindi.H();
                int dir = thqindi.F_2 ? 1 : -1;
                // aS advances by 10000 per tick in the facing direction, and only once aY has
                // counted down to 0.
                if ((thqindi.b_13 != 0) && (aY == 0) && ((thqindi.b_13 != 1) || (thqindi.aP != 0))) {
                    thqindi.aS += dir * 10000;
                    thqindi.aS = a_7(thqindi.aS, Y, ag);
                }
                int margin = p_2(48);
                if (aY > 0) {
                    aY -= 1;
                }
                // I_2 is latched at 635 once aJ comes within margin of ac while facing left. It is
                // never cleared in this method.
                if (!I_2) {
                    if (thqindi.aJ > thqindi.aS - margin) {
                        thqindi.aS = thqindi.aJ + margin;
                    }
                    if (((J_2) && (aY == 0)) || (thqindi.aL >= AppTHQindi.as - 2)) {
                        thqindi.F_2 = false;
                        if (thqindi.aP > 0) {
                            thqindi.aP = 0;
                        }
                    }
                } else if (thqindi.aJ < thqindi.aS + margin) {
                    thqindi.aS = thqindi.aJ - margin;
                }
                if ((!thqindi.F_2) && (thqindi.aJ < ac + margin)) {
                    I_2 = true;
                }
                if (abs(thqindi.aJ - thqindi.aS) > p_2(h >> 1) + (aV << 1)) {
                    thqindi.F();
                }
            }

            if (aa % 3 == 0) {
                int left = i_5() / 24;
                int top = j_5() / 24 + 1;
                // The window is at most 11 columns by 14 rows, capped at the last column and the
                // row before the last row. top starts one row below j_5() / 24.
                int right = Math.min(AppTHQindi.as - 1, left + 11 - 1);
                int bottom = Math.min(AppTHQindi.at - 1, top + 15 - 1) - 1;
                int tileX = left + b_2(right - left);
                int tileY = top + b_2(bottom - top);
                // tile * 24 + 12 is the centre of a 24-pixel tile.
                int pixelY = tileY * 24 + 12;
                int pixelX = tileX * 24 + 12;
                if ((f_7(tileX, tileY)) && (f_7(tileX, tileY - 1)) && (n_4(f(tileX, tileY)))) {
                    if (b_2(20) < 15) {
                        if ((pixelY < q_2(AppTHQindi.a_3.aK)) && (!n_4(f(tileX, tileY + 1)))) {
                            int kind = 2 + b_2(2);
                            int anchor;
                            if ((anchor = a((byte) 23, p_2(pixelX), p_2(pixelY))) != -1) {
                                AppTHQindi.f_7[anchor] = (byte) kind;
                                AppTHQindi.s_2[anchor] = p_5();
                            }
                            // break ends the method for this tick, the same as return.
                            break;
                        }
                    } else {
                        int anchor;
                        if ((!n_4(f(tileX, tileY - 1))) && ((anchor = a((byte) 24, p_2(pixelX), p_2(pixelY - 12))) != -1)) {
                            AppTHQindi.s_2[anchor] = p_5();
                        }
                    }
                }
            }
            return;
        }
        case 15:
            // aC accumulates the tick count from aa only when s_3() is true.
            if (a_3.s_3()) {
                a_3.aC += aa;
            }
            a_3.bm = a_3.b_15.r();
            a_3.b_15.stop();
            a_3.bl = 0;
            return;
        case 16: {
            int shift = e_3(c());
            if (shift != 0) {
                int max = e();
                // Adding max before % keeps the sum non-negative for shift >= -max - d(). For
                // example, max 5, d() 0, shift -1 gives 4. max must not be 0.
                l_2((max + d() + shift) % max);

                b_8 = 0L;
                q();
                c(true);
            }
            return;
        }
        case 17:
            J();
            return;
        case 18:
            a_3.bn = 0;
            return;
        case 19:
            a_3.bn = 3;
            return;
        case 20:
            ar = 0;
            a_3.bn = 2;
            return;
        case 21:
            J();
            a_3.z();
            return;
        case 22:
            return;
        case 23: {
            int dir = d_2(c());
            int now = a_25.r();
            if (dir != 0) {
                AppTHQindi.bt = dir;
                O();
                // A second press within br of the previous one restarts the timer without calling
                // c(true). Otherwise the same values are set and c(true) follows.
                if (now - bq <= br) {
                    int amount = q_4();
                    // br is amount * 5. For example, an amount of 40 gives 200 and bv = -40 * dir.
                    br = (amount * 500 / 100);
                    bv = (-amount * dir);
                    bq = now;
                    q();
                    b_8 = 0L;
                    break;
                }
                int amount = q_4();
                br = (amount * 500 / 100);
                bv = (-amount * dir);
                bq = now;
                q();
                b_8 = 0L;
                c(true);
            }
            if (AppTHQindi.bv != 0) {
                int elapsed = now - bq;
                if (elapsed >= br) {
                    O();
                } else {
                    // This runs only while 0 <= elapsed < br, so br is positive and the argument
                    // stays in 0 to 127.
                    AppTHQindi.bu = ((65536 - sin(elapsed * 128 / AppTHQindi.br)) * AppTHQindi.bv >> 16);
                }
                c(true);
            }

            return;
        }
        case 24:
            bq = -1;
            O();
            q();
            b_8 = 0L;
            return;
        case 25: {
            f lookup = a();
            boolean bool = lookup.w();
            lookup.g(!bool);
            v();

            return;
        }
        case 26:
            a_3.g(a_3.bB, 32);
            return;
        case 27:
            a_3.g(a_3.bB, 0);
            return;
        case 28:
            g();
            h_3 = true;
            return;
        case 29:
            l_2(C);
            return;
        case 30:
            try {
                // Same as case 1, but the result goes to V_2, and h_6 is the request string.
                V_2 = a_3.platformRequest(h_6);
            } catch (Exception ex) {
                return;
            }
            return;
        case 31:
            g();
            return;
        case 32:
            A();
            return;
        case 33:
            b_9 = null;
            return;
        case 34:
            a_3.g(a_3.bB, 4);
            return;
        case 35:
            a_3.ay = c[1];
            return;
        case 36:
            a(!f_3(), 1);
            c(false);

            return;
        case 37: {
            AppTHQindi.a_3.E_2 = true;
            int level;
            if (AppTHQindi.a_3.s_3()) {
                // az * 4 + o_5() - 1, so az = 1 with o_5() = 2 gives 5.
                level = (AppTHQindi.a_3.az << 2) + (AppTHQindi.a_3.o_5() - 1);
            } else {
                level = AppTHQindi.J;
            }
            // level parity picks the bit. For example, an even level gives 0x65 and an odd level
            // gives 0xA5.
            AppTHQindi.a_3.g(0x25 | ((level & 0x1) == 0 ? 64 : 128), 72);

            return;
        }
        case 38:
            a_3.g(3, 64);
            return;
        case 39:
            a_3.g(a_3.bB, 64);
            return;
        case 40: {
            f lookup = a();
            if ((lookup.w()) && (!f.y())) {
                AppTHQindi.Q = 65;
            }
            try {
                // An interruption ends the command just as a normal return would.
                Thread.sleep(10L);
            } catch (InterruptedException ex) {
                return;
            }
            return;
        }
        case 41:
            a_3.g(1, 1);
            return;
        case 42:
            a_3.g(3, 0);
            return;
        case 43:
            a(true, 1);
            return;
        case 44:
            AppTHQindi.a_3.ay = 0;
            a(false, 1);
            return;
        case 45:
            R_2 = true;
            return;
        case 46:
            return;

        case 47:
        {
            return;
        }
        case 48:
            // -1 in aG means no timestamp is set. Otherwise Q becomes 65 once more than 1000 has
            // passed since case 49 stored aG.
            if ((AppTHQindi.a_3.aG != -1) && (a_25.r() - 1000 > AppTHQindi.a_3.aG)) {
                AppTHQindi.Q = 65;
            }
            // D_2 makes v() run at most once after g_4() exceeds 1000.
            if (!AppTHQindi.a_3.D_2) {
                if (g_4() > 1000) {
                    AppTHQindi.a_3.D_2 = true;
                    v();
                }
            }
            return;
        case 49:
            AppTHQindi.a_3.aG = a_25.r();
            v();
            return;
        case 50:
            AppTHQindi.a_3.g(13, 80);
            return;
        case 51:
            a_3.bn = 1;
            return;
        case 52:
            AppTHQindi.a_3.x_3 = true;
            AppTHQindi.a_3.a(false, false);
            return;
        case 53:
            AppTHQindi.a_3.E_2 = false;
            AppTHQindi.a_3.g(13, 72);
            return;
        case 54:
            AppTHQindi.a_3.aB = 0;
            a_3.az += 1;
            if (a_3.az == 4) {
                // aD keeps the smallest aC seen once az reaches 4, with 0 treated as unset. For
                // example, aD 0 and aC 900 gives 900, and a later aC of 800 gives 800.
                if (a_3.aC < a_3.aD) {
                    a_3.aD = a_3.aC;
                } else if (a_3.aD == 0) {
                    a_3.aD = a_3.aC;
                }
            }
            C_2 = true;
            return;
        case 55:
            AppTHQindi.a_3.g(3, 0);
            return;
        case 56:
            if (!f.y()) {
                AppTHQindi.Q = 65;
            }
            return;
        case 57:
            a_3.b_12 = null;
            return;
        case 58:
            AppTHQindi.a_3.g(19, 64);
            return;
        case 59:
            j_3(AppTHQindi.C);
            return;
        case 60: {
            int shift = e_3(c());
            if (shift != 0) {
                k_3(AppTHQindi.C + shift);

                q();
                b_8 = 0L;
                c(true);
            }
            return;
        }
        default:
            return;
        }
    }


}
