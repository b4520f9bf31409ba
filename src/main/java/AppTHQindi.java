import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable {
    static int f_2 = 60;
    private static c a;
    private static Display display;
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
    private static int m;
    protected static final Object[] a_7 = new Object[19];
    private static b[] a_8 = new b[19];
    private static a[] a_9 = new a[1];
    private static boolean[] a_10 = {false, true, false};
    private static boolean a_11;
    private static boolean b_2;
    private static int[] c = {0, 1, 0};
    private static int[] d = {0, 1, 0};
    private static boolean[] b_3 = new boolean[3];
    private static int[] e_2 = {-1, -1, -1};
    private static int n = 1;
    private static int o = 2;
    private static int p = 3;
    private static String[] a_12 = new String[134];
    private static final int[] f_3 = new int[134];
    private static String a_13;
    private static int[] g_2 = new int[129];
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
    private static byte[][] b_5;
    private static byte[][] c_3;
    private static Image[] a_17;
    private static byte[] c_4;
    private static int t;
    private static boolean i_3;
    private static byte[] d_3;
    private static int u;
    private static int v;
    private static boolean j_2;
    private static byte[][] d_4;
    private static short[][] a_18;
    private static byte[][] e_4;
    private static short[][] b_6;
    private static byte[][] f_5;
    private static byte[][] g_4;
    private static short[][] c_5;
    private static Font[] a_19;
    private static String b_7;
    private static int w;
    private static int x;
    private static long b_8;
    private static long c_6;
    private static long d_5;
    private static long e_5;
    private static long f_6;
    private static long g_5;
    private static int y;
    private static int z;
    private static int A;
    private static int[][] a_20;
    private static int[] j_3;
    private static int[] k_2;
    private static int B;
    private static String c_7;
    private static int C;
    private static String d_6;
    private static int D;
    private static int E;
    private static int F;
    private static int G;
    private static final f[] a_21;
    private static short[] a_22;
    private static char a_23;
    private static int H;
    private static int I;
    private static int J;
    private static int K;
    private static Thread[] a_24;
    private static Image[] b_9;
    private static int L;
    private static int M;
    private static int N;
    private static volatile int O;
    private static byte[][] h_4;
    private static int[] l_2;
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
    private static int V;
    private static int W;
    private static boolean n_3;
    private static boolean o_2;
    private static boolean p_2;
    private static boolean q_2;
    private static int X;
    private static int[] o_3;
    private static boolean[] c_8;
    private static int Y;
    private static int Z;
    private static StringBuffer a_27;
    private static StringBuffer b_10;
    private static int aa;
    private static int ab;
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
    private static int[] w_2;
    private static boolean s_3;
    private static int al;
    private static int am;
    private static int an;
    private static int ao;
    private static int ap;
    private static int aq;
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
    private static Image a_28;
    private static Graphics b_11;
    private boolean x_3;
    private int ay;
    private boolean y_3;
    private boolean z_2;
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
    private Image b_12;
    private int aG;
    private boolean D_2;
    private int aH;
    private int aI;
    private boolean E_2 = true;
    private boolean F_2;
    private boolean G_2;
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
    private int aR;
    private int aS;
    private int aT;
    private int aU;
    private static int aV;
    private static int aW;
    private static int aX;
    private static boolean I_2;
    private static boolean J_2;
    private static int aY;
    private static int aZ;
    private static int ba;
    private static boolean K_2;
    private static int bb;
    private static int bc;
    private static int bd;
    private static int be;
    private static int bf;
    private static int bg;
    private static int bh;
    private static int bi;
    private static int bj;
    private static int bk;
    private static boolean L_2;
    private static boolean M_2;
    private static boolean N_2;
    private static boolean O_2;
    private static int[][] b_14;
    private static int[][] c_10;
    private static int[] A_3;
    private static int[] B_3;
    private static boolean P_2;
    private static boolean Q_2;
    private int bl;
    private e b_15 = new e(AppTHQindi.a_25);
    private int bm;
    private int bn;
    private static int bo;
    private static String e_7;
    private static int bp;
    private static int bq;
    private static int br;
    private static int bs;
    private static int bt;
    private static int bu;
    private static int bv;
    private static boolean R_2;
    private static boolean S_2;
    private static int bw;
    private static boolean T_2;
    private static String f_8;
    private static boolean U_2;
    private static boolean V_2;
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

    static {
        // Quarter-wave sine table (16.16 fixed point) built by incremental rotation
        long sine = 0L;
        long cosine = 16777216L;
        long cosStep = 1263L;
        long sinStep = 205882L;
        for (int step = 0; step < 128; step++) {
            // The old cosine is kept so that the sine update uses this step's starting value
            // rather than the one just changed a line above; updating both from fresh values would
            // make the rotation drift.
            long previousCosine = cosine;
            cosine -= (cosStep * cosine >> 24) + (sinStep * sine >> 24);
            sine += (sinStep * previousCosine >> 24) - (cosStep * sine >> 24);
            // The internal values carry 24 fraction bits, so shifting by 8 leaves 16. Entry 0 is
            // never written and stays 0, and entries 1 to 128 hold the successive steps.
            g_2[step + 1] = (int) (sine >> 8);
        }
        h_2 = new int[2];
        b_4 = new byte[61056];
        g_3 = false;
        a_16 = new byte[30][];
        f_5 = new byte[2][];
        a_19 = new Font[2];
        w = -1;
        x = -1;
        char[] keyChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
        int[] keyCodes = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
        k_2 = new int[61056];
        a_21 = new f[3];
        a_22 = new short[20];
        a_24 = new Thread[4];
        O = 0;
        h_4 = new byte[79][8];
        l_2 = new int[79];
        a_25 = new e(null);
        P = 0;
        Q = -1;
        m_2 = new int[6];
        n_2 = new int[16];
        T = Integer.MAX_VALUE;
        q_2 = false;
        X = -128;
        o_3 = new int[79];
        c_8 = new boolean[165];
        Y = p_2(120);
        Z = p_2(160);
        a_27 = new StringBuffer(1000);
        b_10 = new StringBuffer();
        ab = p_2(24);
        ai = p_2(24);
        aj = p_2(24);
        x_2 = new int[]{16772789, 8033176, 6531239, 15726575, 6531239, 15726575, 16248985, 14782814, 16248985, 14782814};
        y_2 = new int[4620];
        h_5 = new byte[6160];
        aV = p_2(12);
        aW = p_2(72);
        aX = p_2(48);
        bb = p_2(12);
        bc = p_2(60);
        bd = p_2(42);
        A_3 = new int[5];
        B_3 = new int[5];
        bo = -1;
    }

    private void a(String s) {
        if (s.equals("indila")) {
            C = -1;
        }
        a(true, true);
    }

    static final void a(long packed, int x, int y) {
        int height = (int) packed & 0xffff;
        int width = (int) (packed >> 16) & 0xffff;
        // Subtracting the current j and k makes the packed position absolute. With j = 10 and a
        // packed x of 30, offsetX is 20, and j is 30 after the push.
        int offsetY = ((int) (packed >> 32) & 0xffff) - k;
        int offsetX = ((int) (packed >> 48) & 0xffff) - j;
        a(offsetX + x, offsetY + y, width, height, offsetX, offsetY);
    }

    // Pops the current clip region and restores the previous one.
    static final void f() {
        // Each frame holds six ints: x, y, offsetX, offsetY, width, height. Dropping two skips
        // this frame's size, and the parent's width and height are then read from just below it,
        // so a frame must exist under the one being popped.
        l -= 2;
        int offsetY = a_6[--l];
        int offsetX = a_6[--l];
        int y = a_6[--l];
        int x = a_6[--l];
        int height = AppTHQindi.i = a_6[l - 1];
        int width = h = a_6[l - 2];
        // The translate undoes the one made by the push, and the clip is reapplied at the parent's
        // size.
        a_5.translate(-x, -y);
        b(a_5, 0, 0, width, height);
        j -= offsetX;
        k -= offsetY;
    }

    // Clears the current clip area to black.
    private static void d(int unused) {
        a_5.setColor(0);
        f(a_5, 0, 0, h, AppTHQindi.i);
    }

    /**
     * Text is placed inside the current clip area. RIGHT wins over HCENTER, and BOTTOM over
     * VCENTER over BASELINE. BASELINE moves y only when byte 0 of the font data is 1. Null text
     * returns 0.
     */
    private static int a(int font, String text, int anchor) {
        if (text == null) {
            return 0;
        }
        int x = 0;
        int y = 0;

        if ((anchor & Graphics.RIGHT) != 0) {
            x += h;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x += h >> 1;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y += AppTHQindi.i;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y += AppTHQindi.i >> 1;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            byte[] fontData = f_5[font];
            if (fontData[0] == 1) {
                y += g(fontData[7]) + fontData[3] + fontData[5];
            }
        }

        return a(font, text, x, y, anchor);
    }

    // Packs x, y, width and height into one long, 16 bits each.
    private static long a(int x, int y, int width, int height) {
        // width is shifted as an int before widening. It must stay below 32768, and height must
        // not be negative, or sign extension overwrites the x and y bits.
        return (long) x << 48 | (long) y << 32 | width << 16 | height;
    }

    static final int a(long packed) {
        return (int) (packed >> 16) & 0xffff;
    }

    static final int b(long packed) {
        return (int) packed & 0xffff;
    }

    // Pushes a clip region onto the stack and moves the graphics origin into it.
    private static final void a(int x, int y, int width, int height, int offsetX, int offsetY) {
        // This frame layout must match the reads in f(). The 72-entry stack holds 12 nested
        // frames, and a 13th push throws.
        a_6[l++] = x;
        a_6[l++] = y;
        a_6[l++] = offsetX;
        a_6[l++] = offsetY;
        a_6[l++] = width;
        h = width;
        a_6[l++] = height;
        AppTHQindi.i = height;
        a_5.translate(x, y);
        c(a_5, 0, 0, width, height);
        // j and k hold the sum of the offsets of all open frames.
        j += offsetX;
        k += offsetY;
    }

    /**
     * Only kind-1 slots are queued, as type 2, which plays on channel 1, at volume 100.
     */
    private static void a(int slot, int unused, int param) {
        if (a_8[slot] != null && a_8[slot].bF == 1) {
            a_2(2, slot, 100, param);
        }
    }

    /**
     * While this type 7 command is queued, the requeue check in a(int) never resumes a preempted
     * sound.
     */
    private static void g() {
        a_2(7, 63, 0, 0);
    }

    /**
     * True when any of the three channels is enabled.
     */
    private static boolean f_3() {
        return a_10[1] || a_10[2] || a_10[0];
    }

    static final boolean g_2() {
        return a_10[1];
    }

    private static final void a_2(int type, int slot, int volume, int param) {
        int command = a_3(type, slot, volume, param);
        // Commands are dropped without notice once 16 are queued.
        if (m < 16) {
            b[m++] = command;
        }
    }

    // Sound command layout: type in bits 28-31, slot in 22-27, volume in 15-21, parameter in 0-14.
    private static final int a_3(int type, int slot, int volume, int param) {
        // Each field must fit its bits: param 15, volume 7, slot 6 (63 is the widest). Decoding
        // uses an arithmetic shift, so type must stay below 8 to come back unchanged.
        return type << 28 | slot << 22 | volume << 15 | param;
    }

    /**
     * -1 matches any type or slot. Matched entries are zeroed in place and m is left unchanged.
     */
    private static final void b(int count, int type, int slot) {
        for (int index = 0; index < count; index++) {
            if ((type == -1 || (b[index] & 0xf0000000) >> 28 == type)
                    && (slot == -1 || (b[index] & 0xfc00000) >> 22 == slot)) {
                b[index] = 0;
            }
        }
    }

    private static final void h() {
        for (int index = 0; index < 1; index++) {
            if (a_9[index] != null && a_9[index].b()) {
                a_9[index].b_2();
            }
        }
        e_2[1] = -1;
    }

    /**
     * Play commands use type 1 to 3 on channel type - 1. When b_2 is set or the channel is off,
     * the result is true only for non-looping sounds.
     */
    private static final boolean a(int command) {
        int slot = (command & 0xfc00000) >> 22;
        int volume = (command & 0x3f8000) >> 15;
        int param = command & 0x7fff;
        int type = (command & 0xf0000000) >> 28;
        int channel = type - 1;
        if (a_8[slot] == null) {
            return true;
        }
        if (type == 1) {
            if (b_2) {
                return true;
            }
        } else {
            // A sound already recorded on channel 1 or 2 only has its volume changed.
            if (slot == e_2[1] || slot == e_2[2]) {
                if (b_2) {
                    return false;
                }
                a player = a_4(slot);
                if (player != null) {
                    player.a(volume);
                    return true;
                }
                return false;
            }
            // A busy player already holding this slot is kept, with a new volume, and recorded for
            // the channel.
            for (int index = 0; index < 1; index++) {
                if (a_9[index] != null && a_9[index].b() && a_9[index].a_4().bD == slot) {
                    a_4(slot).a(volume);
                    e_2[channel] = slot;
                    return true;
                }
            }
        }
        if (!b_2) {
            if (a_10[channel] && c[channel] != 0) {
                // The running sound on this channel is kept, and the command dropped, when its
                // player's a_3() exceeds the new slot's bG.
                if (channel != 0 && e_2[channel] != -1 && a_4(e_2[channel]).a_3() > a_8[slot].bG) {
                    return true;
                }
                a target = null;
                for (int index = 0; index < 1; index++) {
                    a player = a_9[index];
                    // An idle player that already holds this slot's data starts directly. Any
                    // other idle player becomes the target.
                    if (player != null && !player.b()) {
                        if (player.a_4() == a_8[slot]) {
                            if (player.a(param, volume)) {
                                if (channel != 0) {
                                    e_2[channel] = slot;
                                }
                                return true;
                            }
                            return false;
                        }
                        target = player;
                    }
                }
                // With no idle player, a busy one is preempted. Kind-0 sounds give way to an equal
                // or lower priority, and other kinds need a strictly lower one when the new sound
                // is kind 0.
                if (target == null) {
                    b info = a_8[slot];
                    int priority = info.bG;
                    int kind = info.bF;
                    int victim = -1;
                    int best = Integer.MAX_VALUE;
                    for (int index = 0; index < 1; index++) {
                        if (a_9[index] != null && a_9[index].b()) {
                            int playingPriority = a_9[index].a_3();
                            int playingKind = a_9[index].a_4().bF;
                            if (playingKind == 0 && playingPriority <= priority && playingPriority <= best
                                    || playingKind != 0 && kind == 0 && playingPriority < priority && playingPriority < best
                                    || playingKind != 0 && kind != 0 && playingPriority <= priority && playingPriority < best) {
                                victim = index;
                            }
                        }
                    }
                    a chosen;
                    if (victim != -1) {
                        boolean looping = a_9[victim].a_4().Y;
                        int victimSlot = a_9[victim].a_4().bD;
                        int victimKind = a_9[victim].a_4().bF;
                        int victimVolume = a_9[victim].e;
                        // The victim is stopped through the stop type for its kind, 4 + kind,
                        // before its player is reused.
                        e(a_3(victimKind + 4, victimSlot, 0, 0));
                        // Only a looping victim of a different kind is resumed, at the volume it
                        // had. A same-kind victim is simply replaced.
                        if (looping && victimKind != kind) {
                            // Resume the interrupted sound later unless a command already handles it
                            boolean requeue = true;
                            for (int queued = 0; queued < m; queued++) {
                                int queuedType = (b[queued] & 0xf0000000) >> 28;
                                int queuedSlot = (b[queued] & 0xfc00000) >> 22;
                                if (queuedType == 7 || queuedType == victimKind + 4 && (queuedSlot == -1 || queuedSlot == victimSlot)
                                        || queuedType == victimKind + 1 && queuedSlot == victimSlot) {
                                    requeue = false;
                                    break;
                                }
                            }
                            if (requeue) {
                                a_2(victimKind + 1, victimSlot, victimVolume, 0);
                            }
                        }
                        chosen = a_9[victim];
                    } else {
                        chosen = null;
                    }
                    target = chosen;
                }
                if (target != null) {
                    // The sound data is assigned before starting, so the player plays the new
                    // slot.
                    target.a(a_8[slot]);
                    if (target.a(param, volume)) {
                        if (channel != 0) {
                            e_2[channel] = slot;
                        }
                        return true;
                    }
                    return false;
                }
                return false;
            }
        }
        return !a_8[slot].Y;
    }

    /**
     * Stop types 4 to 6 map to channels 0 to 2. Slot 63 stops every busy player of that kind.
     */
    private static final void e(int command) {
        int slot = (command & 0xfc00000) >> 22;
        int channel = ((command & 0xf0000000) >> 28) - 4;
        for (int index = 0; index < 1; index++) {
            if (a_9[index] != null && a_9[index].b() && a_9[index].a_4().bF == channel
                    && (slot == 63 || a_9[index].a_4().bD == slot)) {
                a_9[index].b_2();
            }
        }
        if (channel != 0) {
            e_2[channel] = -1;
        }
    }

    /**
     * Layout: 3 skipped bytes, a slot count, then per slot a presence flag and, if present, six
     * field bytes and, for unlinked slots, a size int and the data. offset follows the stream
     * position, so dataOffset points at the size int.
     */
    private static void i() {
        if (!a_11) {
            try {
                InputStream in = a_3.getClass().getResourceAsStream("/audio");
                DataInputStream stream = new DataInputStream(in);
                stream.skipBytes(3);
                int count = stream.readUnsignedByte();
                int offset = 4;
                for (int slot = 0; slot < count; slot++) {
                    // The presence byte is counted for empty slots too.
                    offset++;
                    if (stream.readBoolean()) {
                        boolean looping = stream.readBoolean();
                        int kind = stream.readUnsignedByte();
                        int priority = stream.readUnsignedByte();
                        int volume = stream.readUnsignedByte();
                        boolean flag = stream.readBoolean();
                        byte link = stream.readByte();
                        offset += 6;
                        // A linked slot reuses its source's offset, so the source must be an
                        // earlier slot. Otherwise the exception ends parsing.
                        int source = link;
                        if (link == -1) {
                            source = slot;
                        }
                        int dataOffset = offset;
                        if (source != slot) {
                            dataOffset = a_8[source].bI;
                        }
                        a_8[slot] = new b(slot, kind, priority, volume, looping, flag, source, dataOffset);
                        if (link == -1) {
                            int size = stream.readInt();
                            stream.skipBytes(size);
                            offset += size + 4;
                        }
                    }
                }
                stream.close();
                // Players are only created after a complete parse. On any exception a_9 stays
                // null, and a_11 is still set, so loading is never retried.
                for (int index = 0; index < 1; index++) {
                    a_9[index] = new d();
                }
            } catch (Exception ignored) {}
            a_11 = true;
        }
    }

    private static final byte[] a(b info) {
        try {
            // Data is read forward only: s is the current stream position, and a backward skip
            // does not move, so calls must come in rising bI order. With bI = 11 and a size of
            // 100, s becomes 115, just past the data.
            a_14.skipBytes(info.bI - s);
            int size = a_14.readInt();
            byte[] data = new byte[size];
            a(a_14, data, 0, size);
            s = info.bI + 4 + size;
            return data;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final boolean b(int source, int slot) {
        return a_7[slot] == null && a_8[slot] != null && a_8[slot].bH == source;
    }

    /**
     * Loads one slot per call and returns true once all 19 are done, then closes the stream. Slots
     * go in index order, which matches the rising data offsets a(b) depends on.
     */
    private static boolean h_2() {
        if (r < 19) {
            boolean isSource = b(r);
            boolean load = a_7[r] == null && isSource;
            boolean linked = false;
            for (int next = r + 1; next < 19; next++) {
                if (b(r, next)) {
                    linked = true;
                    break;
                }
            }
            if (load || linked) {
                Object data;
                // Once slot r has data, it is handed to the linked slots instead of being read
                // again. A linked slot whose source has no data yet triggers a single read.
                if (!load && (!linked || a_7[r] != null)) {
                    data = a_7[r];
                } else {
                    data = a(a_8[r]);
                }
                if (load) {
                    a_7[r] = data;
                }
                // Every later slot that names r as its source shares the same array object.
                if (linked) {
                    for (int next = r + 1; next < 19; next++) {
                        if (b(r, next)) {
                            a_7[next] = data;
                        }
                    }
                }
            }
            if (isSource) {
                h_2[1]++;
            }
            r++;
        }
        if (r == 19) {
            if (a_14 != null) {
                try {
                    a_14.close();
                } catch (Exception ignored) {}
                a_14 = null;
            }
            return true;
        }
        return false;
    }

    /**
     * Only channels 1 and 2 are handled. The recorded sound is stopped, and a looping one is
     * queued to play again at its current volume.
     */
    static final void f(int channel) {
        if (channel != 1 && channel != 2) {
            return;
        }
        int slot = e_2[channel];
        if (slot == -1) {
            return;
        }
        b info = a_8[slot];
        if (info == null) {
            return;
        }
        a player = a_4(slot);
        if (player == null) {
            return;
        }
        int volume = player.e;
        a_2(channel + 4, 63, 0, 0);
        if (info.Y) {
            a_2(channel + 1, slot, volume, 0);
        }
    }
}
