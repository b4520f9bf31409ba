import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
    private static c a;
    private static AppTHQindi a_3;
    private static int i;
    protected static final Object[] a_7 = new Object[19];
    private static boolean b_2;
    private static int[] d = {0, 1, 0};
    private static int s;
    private static boolean e_3;
    private static byte[][] c_3;
    private static int u;
    private static int v;
    private static byte[][] d_4;
    private static short[][] c_5;
    private static long d_5;
    private static int y;
    private static int z;
    private static int F;
    private static int H;
    private static int J;
    private static int Q;
    private static boolean p_2;
    private static boolean q_2;
    private static int Z;
    private static int aa;
    private static int ac;
    private static int ad;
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
    private static int as;
    private static int at;
    private int[] z_3 = new int[16];
    private static boolean B_2;
    private int aF;
    private int aH;
    private int aI;
    private boolean E_2 = true;
    private boolean F_2;
    private byte b_13;
    private byte c_9;
    private int aJ;
    private int aK;
    private int aQ;
    private int aS;
    private static boolean I_2;
    private static boolean J_2;
    private static int aY;
    private static int ba;
    private static boolean K_2;
    private static int bi;

    private void H() {
        // The count of 200 is also used by the inner scans, so every per-slot array needs at least
        // 200 entries. An e_6 value of -1 marks a free slot.
        for (int i = 0; i < 200; i++) {
            if (e_6[i] != -1) {
                // This is cleared first, so a slot rejected by the range tests stays not visible
                // this frame.
                d_7[i] = false;
                boolean removed = false;
                int tileX;
                int tileY;
                // drop entities that left the map or are far away from the camera
                if (!((tileX = q_2(p_3[i])) - 24 < as * 24 && tileX + 24 > 0
                        && (tileY = q_2(q_3[i])) - 24 < at * 24 && tileY + 24 > 0)) {
                    // Reached when the q_2 position lies more than 24 outside 0..as*24 or
                    // 0..at*24. Unlike the two range tests below, r_2 is called without asking
                    // l_4.
                    r_2(i);
                    removed = true;
                } else if (p_3[i] < ac - p_2(384) || p_3[i] > ac + p_2(384)) {
                    // The slot is outside p_2(384) of ac. r_2 runs only if l_4 agrees, but the
                    // slot is skipped this frame either way, and d_7 stays false.
                    if (l_4(i)) {
                        r_2(i);
                    }
                    removed = true;
                } else if (q_3[i] < ad - p_2(384) || q_3[i] > ad + p_2(384)) {
                    if (l_4(i)) {
                        r_2(i);
                    }
                    removed = true;
                }
                if (!removed) {
                    if (!E_2) {
                        switch (e_6[i]) {
                            case 4:
                                if (m_4(i) && p_2(e_3(a(false))) < 0) {
                                    if (a_3.q_3()) {
                                        Q = 65;
                                        // This break only leaves the inner switch. The shared
                                        // switch and the visibility step below still run for this
                                        // slot.
                                        break;
                                    }
                                    aH = 92;
                                    aI = 18;
                                    Q = 64;
                                }
                                break;
                            case 9:
                                if (m_4(i)) {
                                    // The value is read before a_3.t_2 runs, and the sign test
                                    // below uses it.
                                    int value = p_2(e_3(a(false)));
                                    a_3.t_2(f_7[i]);
                                    if (value < 0) {
                                        if (!a_3.p_4(f_7[i])) {
                                            Q = 68;
                                            break;
                                        }
                                        aH = 91;
                                        aI = 18;
                                        Q = 64;
                                    }
                                }
                                break;
                            case 26:
                                // The angle is ((r_3[i] + aa) << 5) & 0x1ff, because + binds
                                // tighter than << and & binds loosest, so it always lies in
                                // 0..511. For example, r_3 = 0 and aa = 3 give 96. Cases 1 and 3
                                // repeat the same pattern, with cos driving q_3 and sin driving
                                // p_3.
                                q_3[i] += cos(r_3[i] + aa << 5 & 0x1ff) >> 6;
                                p_3[i] += sin(r_3[i] + aa << 5 & 0x1ff) >> 6;
                                if (m_4(i)) {
                                    a(p_3[i] - p_2(i_5()), q_3[i] - p_2(j_5()), p_2(12), p_2(16), 27);
                                    r_2(i);
                                    B_2 = true;
                                    ar = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (e_6[i]) {
                            case 1:
                                q_3[i] += cos(r_3[i] + aa << 5 & 0x1ff) >> 6;
                                p_3[i] += sin(r_3[i] + aa << 5 & 0x1ff) >> 6;
                                if (m_4(i)) {
                                    c_5(p_3[i], q_3[i], 16768512);
                                    r_2(i);
                                    ba++;
                                }
                                break;
                            case 3:
                                q_3[i] += cos(r_3[i] + aa << 5 & 0x1ff) >> 6;
                                p_3[i] += sin(r_3[i] + aa << 5 & 0x1ff) >> 6;
                                if (m_4(i)) {
                                    r_2(i);
                                    J_2 = true;
                                    aY = 25;
                                    a(p_3[i] - p_2(i_5()), q_3[i] - p_2(j_5()), p_2(9), p_2(24), 23);
                                }
                                break;
                            case 4:
                                // J_2 is set by case 3 on m_4. Until then, this type falls through
                                // to the I_2 test.
                                if (J_2) {
                                    if (m_4(i)) {
                                        Q = 65;
                                        t_3 = ba > a_3.z(J);
                                        int count = ba;
                                        K_2 = false;
                                        // keep the larger count in the low 16 bits of the slot
                                        if (a_3.z(aF) < count) {
                                            if (a_3.y(aF) == count) {
                                                K_2 = true;
                                            }
                                            // count is ORed in without a mask, so it must fit in
                                            // 16 bits (0..65535) to leave the upper half
                                            // unchanged. For example, 0x00030005 with count 9
                                            // becomes 0x00030009. K_2 is tested against the old
                                            // slot content before this write.
                                            a_3.z_3[aF] = a_3.z_3[aF] & ~0xffff | count;
                                        }
                                        u_3 = true;
                                        if (a_3.s_3()) {
                                            a_3.s_2(a_3.o_5());
                                            ar = a_3.o_5();
                                        }
                                    }
                                    break;
                                }
                                // E_2 is always true in this branch, so only I_2 decides here.
                                if (E_2 && I_2) {
                                    F();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The label lets case 8 leave this whole switch from inside its scan over
                    // other slots. The visibility step still runs afterwards.
                    update: switch (e_6[i]) {
                        case 2:
                            {
                                int dx = abs(p_3[i] - aS);
                                int dy;
                                // True only for -300000 < dy < 0. Both ifs can fire in the same
                                // frame, so with dx < 100000 the state goes 0 to 1 to 2 at once
                                // and r_3 records aa.
                                if ((dy = q_3[i] - aK) < 0 && abs(dy) < 300000) {
                                    if (dx < 200000 && f_7[i] == 0) {
                                        f_7[i] = 1;
                                    }
                                    if (dx < 100000 && f_7[i] == 1) {
                                        f_7[i] = 2;
                                        r_3[i] = aa;
                                    }
                                }
                                if (f_7[i] == 2) {
                                    // The step is 3000 * (aa - r_3), so it grows as aa moves past
                                    // the stored value. For example, it is 9000 when aa is 3 past
                                    // it.
                                    q_3[i] += 3000 * (aa - r_3[i]);
                                    if (a(i, 0, 0, false, true)) {
                                        d(p_3[i], q_3[i] + (v(i) >> 1), 256, 5);
                                        r_2(i);
                                        break;
                                    }
                                }
                                if (m_4(i)) {
                                    F();
                                }
                                break;
                            }
                        case 5:
                            {
                                int dx;
                                if (abs(dx = p_3[i] - aJ) < 600000 && f_7[i] == 0 && g_6[i] != 4) {
                                    boolean blocked = a(i, r_3[i] == 1 ? u(i) >> 2 : -(u(i) >> 2), 0, false, false);
                                    boolean grounded = a(i, r_3[i] == 1 ? 1 : -1, 3, true, true);
                                    if (!blocked && grounded) {
                                        if (g_6[i] == 0 || g_6[i] == 1) {
                                            a(i, (byte) 2);
                                        }
                                    } else {
                                        // r_3 holds direction, where 1 means +x and anything else
                                        // means -x. 1 - r_3 toggles correctly only while it is 0
                                        // or 1.
                                        r_3[i] = 1 - r_3[i];
                                        a(i, (byte) 0);
                                    }
                                    // The direction is read after a possible flip. Movement is
                                    // applied only if the chase or zone logic leaves it unchanged,
                                    // so a turn costs one frame without motion. Speed 2 moves 4000
                                    // per frame, speed 3 moves 6000.
                                    int oldDirection = r_3[i];
                                    int speed = 2;
                                    int dy = q_3[i] - aK;
                                    if (abs(dx) < 300000 && abs(dy) < 150000) {
                                        if (dx < 0) {
                                            r_3[i] = 1;
                                        } else {
                                            r_3[i] = 0;
                                        }
                                        speed = 3;
                                    } else {
                                        int zone;
                                        if ((zone = t_2[i]) != -1) {
                                            int column;
                                            // A t_2 value of -1 means no zone. The column is
                                            // clamped to at least 0 and turned back toward the
                                            // range v_2..w_2.
                                            if ((column = max(0, q_2(p_3[i]) / 24)) < v_2[zone]) {
                                                r_3[i] = 1;
                                            }
                                            if (column > w_2[zone]) {
                                                r_3[i] = 0;
                                            }
                                        }
                                    }
                                    if (oldDirection == r_3[i]) {
                                        p_3[i] += (r_3[i] == 1 ? 1 : -1) * 2000 * speed;
                                    }
                                    if (m_4(i)) {
                                        a(i, (byte) 1);
                                        f_7[i] = 15;
                                    }
                                }
                                // After m_4, f_7 = 15 starts a countdown: 15, 14, 13, 12, then at
                                // 11 a type 27 shot is spawned and the count jumps to 10 and runs
                                // down to 0. If the spawn returns -1, f_7 stays at 11 and the
                                // spawn is retried next frame. While f_7 > 0, the chase block
                                // above is skipped.
                                if (f_7[i] > 0) {
                                    if (f_7[i] == 11) {
                                        int shot;
                                        if ((shot = a((byte) 27, p_3[i], q_3[i])) != -1) {
                                            r_3[shot] = r_3[i];
                                            f_7[i] = 10;
                                        }
                                    } else if (f_7[i] > 0) {
                                        f_7[i]--;
                                    }
                                }
                                if (m_4(i) && !E_2 && b_13 == 1) {
                                    e(p_3[i], q_3[i], 5, f_7[i]);
                                    r_2(i);
                                    d(p_3[i], q_3[i], 256, 5);
                                }
                                break;
                            }
                        case 6:
                            {
                                int dx = p_3[i] - aJ;
                                int dy = q_3[i] - aK;
                                int facing;
                                if (dx > 0) {
                                    f_7[i] = 0;
                                    facing = 0;
                                } else {
                                    f_7[i] = 1;
                                    facing = 1;
                                }
                                if (abs(dx) < 330000 && abs(dy) < 200000 && g_6[i] != 4) {
                                    if (r_3[i] < 1) {
                                        int shot;
                                        if ((shot = a((byte) 7, p_3[i] + (facing != 0 ? 50000 : -50000), q_3[i] - v(i) / 3))
                                                != -1) {
                                            // The shot is a type 7 slot: each frame it adds r_3 to
                                            // x and s_2 to y, and s_2 grows by 375. A start of
                                            // -2800 turns positive after 8 frames (2800 / 375 is
                                            // about 7.5).
                                            r_3[shot] = facing != 0 ? 25000 : -25000;
                                            s_2[shot] = -2800;
                                        }
                                        a(i, (byte) 2);
                                        // The cooldown of 55 only counts down while the slot is
                                        // within 330000 by 200000. Out of range it stays frozen.
                                        r_3[i] = 55;
                                    } else if (r_3[i] < 13) {
                                        a(i, (byte) 1);
                                    }
                                    if (r_3[i] > 0) {
                                        r_3[i]--;
                                    }
                                    if (m_4(i)) {
                                        if (!E_2 && b_13 == 1) {
                                            e(p_3[i], q_3[i], 6, f_7[i]);
                                            r_2(i);
                                            d(p_3[i], q_3[i], 256, 5);
                                            break;
                                        }
                                        F();
                                    }
                                }
                                break;
                            }
                        case 7:
                            if (a(i, 0, 0, false, true)) {
                                if (f_7[i] == 0) {
                                    d(p_3[i], q_3[i], 256, 5);
                                }
                                // From the first frame a(...) holds, the slot no longer moves,
                                // even if a(...) later turns false. The check below calls r_2 once
                                // f_7 passes 30, which is after 31 counted frames.
                                f_7[i]++;
                            } else if (f_7[i] == 0) {
                                p_3[i] += r_3[i];
                                q_3[i] += s_2[i];
                                s_2[i] += 375;
                                if (m_4(i)) {
                                    r_2(i);
                                    F();
                                }
                            }
                            if (f_7[i] > 30) {
                                r_2(i);
                            }
                            break;
                        case 8:
                            {
                                int dx;
                                if (abs(dx = p_3[i] - aJ) <= 210000 && s_2[i] >= 4) {
                                    // This maps |dx| in 0..210000 onto 0..1024, so 105000 gives
                                    // 512. The shift cannot overflow: 210000 * 1024 is about 215
                                    // million.
                                    bi = (abs(dx) << 10) / 210000;
                                    if (n_4(f(q_2(p_3[i]) / 24, q_2(q_3[i]) / 24))) {
                                        s_2[i]--;
                                        d(p_3[i], q_3[i], 256, 5);
                                    } else {
                                        p_3[i] += r_3[i];
                                    }
                                    // The scan runs only while f_7 is 0 and stops at the first
                                    // match, so at most one target is hit, once. Type 5 keeps its
                                    // facing in r_3, while types 6 and 19 keep it in f_7, which is
                                    // why e receives different fields.
                                    if (f_7[i] == 0) {
                                        for (int other = 0; other < 200; other++) {
                                            switch (e_6[other]) {
                                                case 5:
                                                    if (d_4(i, other)) {
                                                        a(other, (byte) 4);
                                                        s_2[other]--;
                                                        if (s_2[other] < 1) {
                                                            e(p_3[other], q_3[other], 5, r_3[other]);
                                                            r_2(other);
                                                        }
                                                        f_7[i] = 1;
                                                        d(p_3[other], q_3[other], 256, 5);
                                                        t_2[i] = 100;
                                                        break update;
                                                    }
                                                    break;
                                                case 6:
                                                    if (d_4(i, other)) {
                                                        a(other, (byte) 4);
                                                        s_2[other]--;
                                                        if (s_2[other] < 1) {
                                                            e(p_3[other], q_3[other], 6, f_7[other]);
                                                            r_2(other);
                                                        }
                                                        f_7[i] = 1;
                                                        d(p_3[other], q_3[other], 256, 5);
                                                        t_2[i] = 100;
                                                        break update;
                                                    }
                                                    break;
                                                case 19:
                                                    if (d_4(i, other)) {
                                                        s_2[other]--;
                                                        if (s_2[other] < 1) {
                                                            r_2(other);
                                                            e(p_3[other], q_3[other], 19, f_7[other]);
                                                        }
                                                        f_7[i] = 1;
                                                        d(p_3[other], q_3[other], 256, 5);
                                                        t_2[i] = 100;
                                                        break update;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Once out of range, or when s_2 is below 4, s_2 serves as a
                                // countdown and r_2 runs when it drops below 1.
                                s_2[i]--;
                                if (s_2[i] < 1) {
                                    r_2(i);
                                }
                                if (s_2[i] == 3 && t_2[i] != 100) {
                                }
                                break;
                            }
                        case 11:
                            if (f_7[i] > 0) {
                                // While either condition holds, the countdown pauses. When it
                                // reaches 0, r_3 stops holding the value passed to d_5 and instead
                                // stores aa as the start of the same accelerating drop as case 2.
                                if (aK - q_3[i] >= 0 && aQ <= 0 || !m_4(i) && f_7[i] >= 8) {
                                    break;
                                }
                                f_7[i]--;
                                if (f_7[i] == 0) {
                                    d_5(0, r_3[i], s_2[i]);
                                    r_3[i] = aa;
                                }
                                break;
                            }
                            if (a(i, 0, 0, false, true)) {
                                d(p_3[i], q_3[i] + (v(i) >> 1), 256, 7);
                                r_2(i);
                            }
                            q_3[i] += 3000 * (aa - r_3[i]);
                            break;
                        case 16:
                            {
                                // circle around the stored centre
                                int angle = sin(aa * 10) >> 10;
                                int centerX = r_3[i];
                                int centerY = s_2[i];
                                int radius = t_2[i];
                                // For this type, r_3, s_2 and t_2 hold the centre x, centre y and
                                // radius. p_3 and q_3 are overwritten each frame, so outside
                                // changes to them do not last.
                                p_3[i] = centerX + c_3(radius, sin(angle) >> 4);
                                q_3[i] = centerY + c_3(radius, cos(angle) >> 4);
                                if (m_4(i)) {
                                    F();
                                }
                                break;
                            }
                        case 17:
                            {
                                p_3[i] += (f_7[i] == 1 ? 1 : -1) * 3000;
                                int zone;
                                if ((zone = t_2[i]) != -1) {
                                    // Zone limits are column centres. For example, v_2 = 2 and w_2
                                    // = 6 give 60 and 156.
                                    int left = v_2[zone] * 24 + 12;
                                    int right = w_2[zone] * 24 + 12;
                                    int posX;
                                    if ((posX = q_2(p_3[i])) < left) {
                                        f_7[i] = 1;
                                    }
                                    if (posX > right) {
                                        f_7[i] = 0;
                                    }
                                }
                                if (m_4(i)) {
                                    F();
                                }
                                break;
                            }
                        case 18:
                            {
                                int phase;
                                if ((phase = r_3[i]) != Integer.MIN_VALUE) {
                                    // Slots with different phases fire 3 frames apart on a 40
                                    // frame cycle. After s_2 = 7, f_7 stays 1 for the m_4 check
                                    // during 5 frames, because it is cleared only after s_2 falls
                                    // to 2. With MIN_VALUE, f_7 is set again before each check, so
                                    // the check runs every frame.
                                    if ((aa - phase * 3) % 40 == 0) {
                                        s_2[i] = 7;
                                        f_7[i] = 1;
                                    }
                                } else {
                                    f_7[i] = 1;
                                }
                                if (f_7[i] == 1 && m_4(i)) {
                                    F();
                                }
                                if (s_2[i] > 0) {
                                    s_2[i]--;
                                }
                                if (s_2[i] < 3) {
                                    f_7[i] = 0;
                                }
                                break;
                            }
                        case 19:
                            {
                                int dx = p_3[i] - aJ;
                                int dy = q_3[i] - aK;
                                int facing;
                                if (dx > 0) {
                                    f_7[i] = 0;
                                    facing = 0;
                                } else {
                                    f_7[i] = 1;
                                    facing = 1;
                                }
                                int minDistance = 120000;
                                // |dx| = 200000 gives 10000. With F_2 this becomes 25000.
                                // Otherwise it becomes 4000 and the minimum distance becomes
                                // 300000, leaving a band of 300000..400000.
                                int throwSpeed = abs(p_3[i] - aJ) / 20;
                                if (facing != 0 && c_9 == 1) {
                                    if (F_2) {
                                        throwSpeed = throwSpeed * 5 / 2;
                                    } else {
                                        throwSpeed = throwSpeed / 5 << 1;
                                        minDistance = minDistance * 5 / 2;
                                    }
                                }
                                if (abs(dx) < 400000 && abs(dx) > minDistance && abs(dy) < 300000) {
                                    if (r_3[i] < 25 && g_6[i] == 0) {
                                        a(i, (byte) 2);
                                    }
                                    if (r_3[i] < 1) {
                                        int shot;
                                        if ((shot = a((byte) 20, p_3[i], q_3[i] - (v(i) >> 1))) != -1) {
                                            r_3[shot] = facing != 0 ? sin(180) >> 4 : -sin(180) >> 4;
                                            s_2[shot] = cos(180) >> 4;
                                            r_3[shot] = c_3(throwSpeed, r_3[shot]);
                                            // The fuse of 40 is tested before it is decremented in
                                            // case 20, so the explosion happens on the 42nd pass
                                            // through that case.
                                            t_2[shot] = 40;
                                            u_2[shot] = 262144;
                                            f_7[shot] = facing != 0 ? (byte) -128 : (byte) 127;
                                        }
                                        r_3[i] = 50;
                                        a(i, (byte) 1);
                                    }
                                    if (r_3[i] > 0) {
                                        r_3[i]--;
                                    }
                                } else if (r_3[i] > 8) {
                                    r_3[i]--;
                                }
                                if (m_4(i)) {
                                    if (!E_2 && b_13 == 1) {
                                        e(p_3[i], q_3[i], 19, f_7[i]);
                                        r_2(i);
                                        d(p_3[i], q_3[i], 256, 5);
                                        break;
                                    }
                                    F();
                                }
                                break;
                            }
                        case 20:
                            {
                                p_3[i] += r_3[i];
                                if (r_3[i] < 0) {
                                    if (n_4(f(q_2(p_3[i]) / 24, q_2(q_3[i]) / 24))) {
                                        // The slot reverses, steps back by the new speed, then
                                        // halves it. For example, -8000 becomes 8000, then 4000.
                                        // Because >> rounds toward negative infinity, -7 becomes
                                        // -4.
                                        r_3[i] = -r_3[i];
                                        p_3[i] += r_3[i];
                                        r_3[i] = r_3[i] >> 1;
                                        f_7[i] = (byte) e.s();
                                    }
                                } else {
                                    if (r_3[i] > 0 && n_4(f(q_2(p_3[i]) / 24, q_2(q_3[i]) / 24))) {
                                        r_3[i] = -r_3[i];
                                        p_3[i] += r_3[i];
                                        r_3[i] = r_3[i] >> 1;
                                        f_7[i] = (byte) e.s();
                                    }
                                }
                                q_3[i] += s_2[i];
                                if (s_2[i] > 0) {
                                    int column = q_2(p_3[i]) / 24;
                                    int row = q_2(q_3[i]) / 24;
                                    if (n_4(f(column, row))) {
                                        // This only runs while falling. For example, 12000 becomes
                                        // -12000 and q_3 is set to p_2(row*24) minus 6000. Then
                                        // s_2 becomes -3000 and r_3 loses a quarter (8000 becomes
                                        // 6000). A rebound below 5000 is zeroed.
                                        s_2[i] = -s_2[i];
                                        if (abs(s_2[i]) < 5000) {
                                            s_2[i] = 0;
                                        }
                                        q_3[i] = p_2(row * 24) + (s_2[i] >> 1);
                                        s_2[i] = s_2[i] >> 2;
                                        r_3[i] -= r_3[i] >> 2;
                                        f_7[i] = (byte) e.s();
                                    }
                                }
                                s_2[i] += 1500;
                                // fuse ran out: explode and hit everything close by
                                if (t_2[i] < 0) {
                                    if (e(aJ, aK, i) < 80000) {
                                        F();
                                    }
                                    for (int other = 0; other < 200; other++) {
                                        if (e_6[other] != -1) {
                                            switch (e_6[other]) {
                                                case 5:
                                                    if (e(p_3[other], q_3[other], i) < 80000) {
                                                        e(p_3[other], q_3[other], 5, r_3[other]);
                                                        r_2(other);
                                                    }
                                                    break;
                                                case 6:
                                                    if (e(p_3[other], q_3[other], i) < 80000) {
                                                        e(p_3[other], q_3[other], 6, f_7[other]);
                                                        r_2(other);
                                                    }
                                                    break;
                                                case 17:
                                                    if (e(p_3[other], q_3[other], i) < 80000) {
                                                        r_2(other);
                                                    }
                                                    break;
                                                case 19:
                                                    if (e(p_3[other], q_3[other], i) < 80000) {
                                                        e(p_3[other], q_3[other], 19, f_7[other]);
                                                        r_2(other);
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    int blast;
                                    // ad is shifted only when the type 21 spawn succeeds.
                                    if ((blast = a((byte) 21, p_3[i], q_3[i])) != -1) {
                                        s_2[blast] = p_5();
                                        ad = a_7(ad + (-100000 + b_2(200000)), Z, ah);
                                    }
                                    r_2(i);
                                }
                                t_2[i]--;
                                break;
                            }
                        case 27:
                            {
                                // r_3 of 1 moves +x and 0 moves -x, which matches the direction
                                // copied from case 5.
                                int direction = r_3[i] == 0 ? -1 : 1;
                                // 0 marks an unset start, so a start x of exactly 0 is stored
                                // again each frame. The slot moves 10000 per frame, and the 50000
                                // limit is passed on the sixth frame (60000).
                                if (s_2[i] == 0) {
                                    s_2[i] = p_3[i];
                                }
                                p_3[i] += direction * 10000;
                                if (m_4(i)) {
                                    r_2(i);
                                    F();
                                }
                                if (abs(s_2[i] - p_3[i]) > 50000) {
                                    r_2(i);
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    // mark the entity as visible when it is near the camera
                    int screenX = q_2(p_3[i]);
                    int cameraX = q_2(ac);
                    boolean visible;
                    // This keeps slots within 264 of the camera horizontally (144 + 120) and
                    // within 304 vertically (144 + 160), all in q_2 units.
                    if (screenX + 144 > cameraX - 120 && screenX - 144 < cameraX + 120) {
                        int screenY = q_2(q_3[i]);
                        int cameraY = q_2(ad);
                        if (screenY + 144 > cameraY - 160 && screenY - 144 < cameraY + 160) {
                            visible = true;
                        } else {
                            visible = false;
                        }
                    } else {
                        visible = false;
                    }
                    d_7[i] = visible;
                }
            }
        }
    }
}
