import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
    private static AppTHQindi a_3;
    private static int i;
    private static b[] a_8 = new b[19];
    private static int q;
    private static long b_8;
    private static int y;
    private static int z;
    private static int B;
    private static String d_6;
    private static int I;
    private static int J;
    private static final e a_25;
    private static boolean q_2;
    private static int[] p_3;
    private static int[] q_3;
    private static int[] r_3;
    private static int[] s_2;
    private static int[] t_2;
    private static byte[] e_6;
    private static boolean s_3;
    private static int ar;
    private static boolean t_3;
    private int az;
    private int[] z_3 = new int[16];
    private int aB;
    private static boolean C_2;
    private boolean F_2;
    private int aJ;
    private int aK;
    private static int bg;
    private static int bh;
    private int bl;
    private e b_15 = new e(AppTHQindi.a_25);
    private int bn;
    private static boolean R_2;
    private static boolean S_2;
    private static int bw;
    private static boolean T_2;

    // High 16 bits of a packed entry.
    private int y(int index) {
        // Arithmetic shift, so a set top bit yields a negative value.
        return z_3[index] >> 16;
    }

    // Low 16 bits of a packed entry.
    private int z(int index) {
        return z_3[index] & 0xffff;
    }

    // Places the target just ahead of the current position, on the facing side.
    private void I() {
        // For example, aJ = 10000 facing gives bg = 12000.
        bg = aJ + (F_2 ? 2000 : -2000);
        bh = aK - 45000;
    }

    // Picks the closest suitable entry of kind 10, preferring those on the facing side.
    private int b_8(boolean allowTurn) {
        int best = -1;
        int bestDist = 999999;
        boolean facing = F_2;
        int foundAhead = 0;
        // Entries with a facing-side candidate win once one is seen: before that, any closer entry
        // replaces the best and may flip F_2 if allowTurn; after that, only facing-side entries
        // count. bestDist is not reset, so a facing-side entry must also beat the closest entry
        // found so far.
        for (int index = 0; index < 200; index++) {
            if (e_6[index] == 10) {
                int dx = q_2(aJ - p_3[index]);
                int dy = q_2(aK - q_3[index]);
                if (abs(dx) < q_2(120000) && dy > 0 && abs(dy) < 240) {
                    int dist = a_8(dx * dx + dy * dy);
                    int ahead;
                    if (dx > 0 && !facing || dx < 0 && facing) {
                        foundAhead = 1;
                        ahead = 1;
                    } else {
                        ahead = 0;
                    }
                    if (foundAhead == 0) {
                        if (dist < bestDist) {
                            bestDist = dist;
                            best = index;
                            if (ahead == 0 && allowTurn) {
                                F_2 = !F_2;
                            }
                            // Recomputed on every new best, so the target matches the final choice
                            // and facing.
                            I();
                        }
                    } else if (ahead != 0 && dist < bestDist) {
                        bestDist = dist;
                        best = index;
                        // Restores the facing from before the scan, undoing any earlier flip.
                        F_2 = facing;
                        I();
                    }
                }
            }
        }
        // -1 when no entry of kind 10 qualifies.
        return best;
    }

    private boolean p_4(int flag) {
        // Flags are 1-based: flag 3 tests bit value 4. With T_2 set, flags above 2 always read as
        // set.
        if (T_2 && flag > 2 || (aB & 1 << flag - 1) != 0) {
            return true;
        }
        return false;
    }

    private void s_2(int flag) {
        aB |= 1 << flag - 1;
    }

    private int o_5() {
        return aB >> 4 & 0xff;
    }

    private boolean q_3() {
        for (int flag = 1; flag < 5; flag++) {
            if (!p_4(flag)) {
                return false;
            }
        }
        return true;
    }

    private void t_2(int value) {
        // Keeps the low four flag bits and stores value above them. o_5 reads back only 8 bits, so
        // 300 reads back as 44.
        aB = aB & 0xf | value << 4;
        C_2 = F_2;
    }

    private static int p_5() {
        return a_3.b_15.r();
    }

    private void d_6(boolean notify) {
        b_15.start();
        bl = 1;
        q();
        b_8 = 0L;
        if (notify) {
            B();
        }
    }

    private void e_6(boolean notify) {
        b_15.X();
        bl = 2;
        bw = a_25.r();
        if (notify) {
            y();
        }
    }

    private boolean r_3() {
        if (!T_2 && az != 4) {
            return false;
        }
        return true;
    }

    private static void J() {
        S_2 = true;
        ar = 0;
        R_2 = true;
    }

    private boolean s_3() {
        if (bn == 1) {
            return true;
        }
        return false;
    }

    private boolean t_3() {
        if (bn == 2) {
            return true;
        }
        return false;
    }
}
