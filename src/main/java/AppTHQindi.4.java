import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AppTHQindi extends MIDlet implements Runnable
{
    
    private static c a;
    
    private static byte[] a_2;
    
    private static int g;
    
    private static AppTHQindi a_3;
    
    /**
     * Lock shared by the press and release handlers.
     */
    private static Object a_4 = new Object();
    
    private static int i;
    
    private static int j;
    
    private static int l;
    
    private static final int[] b = new int[16];
    
    private static int m;
    
    /**
     * c[1] is saved in the game store and compared on load.
     */
    private static int[] c = {0, 1, 0};
    
    private static int[] d = {0, 1, 0};
    
    private static boolean[] b_3 = new boolean[3];
    
    private static int o = 2;
    
    private static int p = 3;
    
    /**
     * Cached strings, all cleared when the language changes.
     */
    private static String[] a_12 = new String[134];
    
    private static String a_13;
    
    private static byte[] b_4;
    
    private static DataInputStream a_14;
    
    private static int r;
    
    private static boolean h_3;
    
    private static byte[][] b_5;
    
    private static byte[][] c_3;
    
    private static int t;
    
    private static boolean i_3;
    
    private static short[][] b_6;
    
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
    
    private static int N;
    
    private static final e a_25;
    
    private static int P;
    
    private static int Q;
    
    private static int[] n_2;
    
    private static boolean k_3;
    
    private static boolean l_3;
    
    private static int[] s_2;
    
    private static int[] t_2;
    
    private static int ar;
    
    private static byte[] h_5;
    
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
    
    private boolean E_2 = true;
    
    private static boolean P_2;
    
    private static boolean Q_2;
    
    private static int bs;
    
    /**
     * Key press handler: updates the held bitmasks, collects '*'...'#' digit codes, then passes
     * the key on.
     */
    static final void h_3(int keyCode)
    {
        
        // -36 and -37 call t() before the lock is taken.
        if (keyCode == 0xFFFFFFDC || keyCode == 0xFFFFFFDB)
        {
            t();
        }
        
        synchronized (a_4)
        {
            
            A = N;
            
            if (keyCode == 0)
            {
                return;
            }
            
            y = a_25.r();
            
            // Key codes 0 to 63 use bits of d_5 and f_6, codes -1 to -63 bits of e_5 and g_5;
            // other codes set no bit. A press sets the held bit and clears the released one.
            if (keyCode >= 0 && keyCode <= 63)
            {
                d_5 |= 1L << keyCode;
                f_6 &= ~(1L << keyCode);
            }
            else if (keyCode < 0 && keyCode >= -63)
            {
                e_5 |= 1L << -keyCode;
                g_5 &= ~(1L << -keyCode);
            }
            
            // While l_3() holds, only key -6 does anything more, and every key skips the
            // game-action and digit handling below.
            if (l_3())
            {
                if (keyCode == -6)
                {
                    b(false);
                }
                return;
            }
            else
            {
                if (keyCode == -6)
                {
                    if (f_6(0))
                    {
                        return;
                    }

                    if (f_6(5))
                    {
                        return;
                    }
                }
                else if (keyCode == -7)
                {
                    if (f_6(1))
                    {
                        return;
                    }

                    if (f_6(3))
                    {
                        return;
                    }
                }
                else if (keyCode == 0)
                {
                    if (f_6(3))
                    {
                        return;
                    }
                }
            }
            
            int key;
            // Canvas.FIRE is 8 and is turned into 0 here, so bit 8 of b_8 and c_6 comes only from
            // keys accepted by o_4.
            if ((key = getGameAction(keyCode)) == Canvas.FIRE)
            {
                key = 0;
            }
            if (o_4(keyCode))
            {
                key = 8;
            }
            
            if (key != 0)
            {
                b_8 |= 1L << key;
                c_6 &= ~(1L << key);
            }
            
            // '*' starts a digit sequence, '#' applies it
            switch (keyCode)
            {
                case 42:
                    x = 0;
                    break;
                    
                case 35:
                    
                    final AppTHQindi game = a_3;
                    final int sequence = x;
                    if (P_2)
                    {
                        boolean dirty = true;
                        switch (sequence)
                        {
                            case 10018:
                                game.aA = 0xFFFF;
                                break;
                            case 13921:
                            case 13922:
                            case 13923:
                            case 13924:
                                // The low nibble is the last digit typed, so these four codes pass
                                // 1 to 4 (13921 & 0xF = 1).
                                game.t_2(sequence & 0xF);
                                break;
                            case 17219:
                                Q = 0x42;
                                break;
                            case 18022:
                                a_3.z_2 = !a_3.z_2;
                                break;
                            case 18035:
                                a_3.y_3 = !a_3.y_3;
                                // falls through: this toggle leaves Q_2 unchanged
                            default:
                                dirty = false;
                                break;
                            case 29303:
                                if (game.E_2)
                                {
                                    game.s_2(a_3.o_5());
                                    ar = a_3.o_5();
                                }
                                Q = 0x41;
                                break;
                            case 30310:
                                Q = 0x44;
                                break;
                        }
                        // A recognised code sets Q_2; nothing in this switch clears it.
                        Q_2 |= dirty;
                    }
                    // Checked whether or not P_2 is set; typing 8,7,8 gives 0x878 and toggles a_2
                    // between a fresh 2048-byte buffer and null.
                    if (x == 0x878)
                    {
                        if (a_2 == null)
                            a_2 = new byte[0x800];
                        else
                            a_2 = null;
                        g = a_25.r();
                    }
                    if (x == 0x787 && c_7 != null)
                        l();
                    // 872 is 0x368, reached by typing 3,6,8.
                    if (x == 872)
                        p();
                    // -1 keeps every high bit set, so digits typed after '#' without a new '*'
                    // match no code until eight digits have shifted those bits out.
                    x = -1;
                    break;
                    
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                    // Each digit is one hex nibble, so *,1,2,# leaves x = 0x12 = 18; only the last
                    // eight digits survive the shift.
                    x <<= 4;
                    x |= keyCode - '0';
                    break;
                    
                default:
                    break;
            }
            
            if (n_2()) {
                return;
            }
            if (key != 0 && ((key == 8 && g_5(5)) || (key == -8 && g_5(4)) || h_5(-key))) {
                return;
            }
            h_5(63);
        }
    }
    
    /**
     * Key release handler.
     */
    static final void i_3(int keyCode)
    {
        
        synchronized (a_4)
        {
            if (keyCode == 0)
            {
                return;
            }
            
            z = a_25.r();
            
            // A is set to N on every press, so until N moves past it a release is recorded in the
            // released masks and the held bit stays set; a quick press and release is then still
            // seen as a press.
            if (N > A)
            {
                if (keyCode >= 0 && keyCode <= 63)
                {
                    d_5 &= ~(1L << keyCode);
                }
                else if (keyCode < 0 && keyCode >= -63)
                {
                    e_5 &= ~(1L << -keyCode);
                }
            }
            else
            {
                if (keyCode >= 0 && keyCode <= 63)
                {
                    f_6 |= 1L << keyCode;
                }
                else if (keyCode < 0 && keyCode >= -63)
                {
                    g_5 |= 1L << -keyCode;
                }
            }
            
            int key;
            if ((key = getGameAction(keyCode)) == Canvas.FIRE)
            {
                key = 0;
            }
            if (o_4(keyCode))
            {
                key = 8;
            }
            
            if (key != 0)
            {
                if (N > A)
                {
                    b_8 &= ~(1L << key);
                }
                else
                {
                    c_6 |= 1L << key;
                }
            }
        }
    }
    
    private static int getGameAction(int keyCode)
    {
        
        // Code 0 reports FIRE; -6 and -7 report no action without asking the canvas.
        if (keyCode == 0)
        {
            return Canvas.FIRE;
        }
        else if (keyCode == -6)
        {
            return 0;
            
        }
        else if (keyCode == -7)
        {
            return 0;
            
        }
        else
        {
            return ((Canvas) a).getGameAction(keyCode);
        }
    }
    
    /**
     * Record 1 is read into the shared buffer b_4, which must hold the longest layout: 84 bytes
     * for a full game store (3 flag bytes, 17 bytes of fields, 64 bytes for z_3). A missing store,
     * an empty store or any exception passes the name to a_3.a instead.
     */
    private static void b(String recordStoreName)
    {
        try
        {
            RecordStore rs = null;
            
            if ((rs = RecordStore.openRecordStore(recordStoreName, false)) == null)
            {
                a_3.a(recordStoreName);
                return;
            }
            
            if (rs.getNumRecords() == 0)
            {
                a_3.a(recordStoreName);
                return;
            }
            
            rs.getRecord(1, b_4, 0);
            int i = 0;
            
            final byte[] data = b_4;
            final AppTHQindi game = a_3;
            
            // The "indila" store holds a single byte, the language index C.
            if (recordStoreName.equals("indila"))
            {
                C = data[i++];
            }
            else
            {
                // Field order here must match the writes in c(String).
                game.x_3 = a(data, i++);
                final int value = data[i++];
                // a(..., 1) runs only when c[1] crosses between zero and non-zero; any other
                // change just flags b_3[1].
                if (c[1] != value)
                {
                    final int current = c[1];
                    if (value == 0 && current != 0)
                        a(false, 1);
                    else if (value != 0 && current == 0)
                        a(true, 1);
                    else
                        b_3[1] = true;
                    c[1] = value;
                }
                Q_2 = a(data, i++);
                game.ay = c[1];
                
                if (game.x_3)
                {
                    game.aA = a_12(data, i);
                    i += 4;
                    // az is read as a signed byte and aB as a signed short, so only -128..127 and
                    // -32768..32767 survive a save and load.
                    game.az = data[i++];
                    game.aB = a_13(data, i);
                    i += 2;
                    game.aC = a_12(data, i);
                    i += 4;
                    game.aD = a_12(data, i);
                    i += 4;
                    A_2 = a(data, i++);
                    C_2 = a(data, i++);
                    for (int k = 0; k < 16; k++)
                    {
                        game.z_3[k] = a_12(data, i);
                        i += 4;
                    }
                }
                else
                {
                    // Without the x_3 flag the remaining fields are not read and game.a(false,
                    // true) runs instead.
                    game.a(false, true);
                }
            }
            
            rs.closeRecordStore();
            
        }
        catch (Exception e)
        {
            a_3.a(recordStoreName);
        }
    }
    
    /**
     * Writes the same layouts b(String) reads; any exception is dropped, leaving the earlier
     * record as it was.
     */
    private static void c(String recordStoreName)
    {
        int length;
        try
        {
            
            length = 0;
            RecordStore rs = null;
            
            final AppTHQindi game = a_3;
            final byte[] data = b_4;
            int pos = 0;
            
            if (recordStoreName.equals("indila"))
            {
                data[pos++] = (byte) C;
                
                length = pos;
            }
            else
            {
                pos = a(data, pos, game.x_3);
                pos = a(data, pos, c[1]);
                pos = a(data, pos, Q_2);
                
                if (game.x_3)
                {
                    pos = b(data, pos, game.aA);
                    pos = a(data, pos, game.az);
                    final int shortValue = game.aB;
                    data[pos++] = (byte) (shortValue >> 8);
                    data[pos++] = (byte) shortValue;
                    pos = b(data, pos, game.aC);
                    pos = b(data, pos, game.aD);
                    // B_2 latches A_2 to true both in memory and in the saved byte.
                    if (B_2)
                        A_2 = true;
                    pos = a(data, pos, A_2);
                    pos = a(data, pos, C_2);
                    for (int k = 0; k < 16; k++)
                    {
                        pos = b(data, pos, game.z_3[k]);
                    }
                }
                length = pos;
            }
            
            // On a fresh store addRecord yields record 1, the one setRecord and b(String) use.
            if ((rs
                    = RecordStore.openRecordStore(recordStoreName,
                            true)).getNumRecords() == 0)
            {
                rs.addRecord(b_4, 0, length);
            }
            else
            {
                rs.setRecord(1, b_4, 0, length);
            }
            
            rs.closeRecordStore();
            
        }
        catch (Exception e)
        {
        }
    }
    
    private static boolean a(byte[] data,
            int pos)
    {
        // Any non-zero byte reads as true.
        if (data[pos] == 0)
            return false;
        else
            return true;
    }
    
    private static int a_12(byte[] b,
            int i)
    {
        // The top byte is left unmasked because its sign lands in bit 31 anyway; bytes
        // 0x00,0x00,0x01,0x00 give 256.
        return (b[i] << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
    }
    
    private static short a_13(byte[] data,
            int pos)
    {
        // Signed result: bytes 0xFF,0xFE give -2.
        return (short) ((data[pos] << 8) | (data[pos + 1] & 0xFF));
    }
    
    private static int a(byte[] data,
            int pos,
            boolean value)
    {
        data[pos++] = (byte) (value ? 1 : 0); return pos;
    }
    
    private static int a(byte[] array,
            int offset,
            int b)
    {
       array[offset++] = (byte) b; return offset;
    }
    
    /** Serialize `val` as 4 big-endian bytes to buf[pos..pos+3];
     *  returns pos+4. */
    private static int b(byte[] buf, int pos, int val)
    {
        buf[pos++] = (byte) (val >> 24);
        buf[pos++] = (byte) (val >> 16);
        buf[pos++] = (byte) (val >> 8);
        buf[pos++] = (byte) val; return pos;
    }
    
    /** Read column `col` of row `row` from table `table` of the embedded
     *  indexed int[] tables: index = stride[table]*row + col. */
    private static int b_4(int table, int row, int col)
    {
        return a_20[table][j_3[table] * row + col];
    }
    
    /** Fixed-point multiply: (a*b) >> 12. */
    private static int c_3(int a, int b)
    {
        // 4096 stands for 1.0; the long product avoids int overflow, e.g. c_3(8192, 6144) = 12288
        // (2.0 * 1.5 = 3.0). The shift rounds toward negative infinity.
        return (int) (((long) a * b) >> 12);
    }
    
    /** Fixed-point divide: (a << 12) / b. */
    private static int d(int a, int b)
    {
        // d(4096, 8192) = 2048 (1.0 / 2.0 = 0.5); b = 0 throws ArithmeticException.
        return (int) ((((long) a) << 12) / b);
    }
    
    /** Fixed-point square root with 12 fractional bits. */
    private static int l(int value)
    {
        // Shifting by 12 first gives the root 12 fractional bits: l(16384) = 8192, i.e. sqrt(4.0)
        // = 2.0. A negative value gives 0.
        long num = ((long) value) << 12;
        long result = 0;
        // value << 12 stays below 2^43, so 2^42 is the highest power of four needed.
        long bit = 1L << 42;
        while (bit != 0)
        {
            long next = result + bit;
            result >>= 1;
            if (next <= num)
            {
                num -= next;
                result += bit;
            }
            bit >>= 2;
        }
        return (int) result;
    }
    
    /** Cubic polynomial of a 12-bit fixed-point value. */
    private static int m(int x)
    {
        // Result is close to 80*X - 16*X^3 with X = x / 4096, as a plain integer: m(4096) = 64,
        // m(0) = 0. x * 327664 leaves the int range once |x| exceeds 6553.
        return -((65519 * (x * (x * x >> 12) >> 12) >> 12) - (x * 327664 >> 12)) >> 12;
    }
    
    /** Load an image from the application resources, or null on failure. */
    private static Image a_14(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Decodes a palette-indexed pixel buffer into an ARGB int[] and resolves
     * the orientation/transform flag (bits 0-1 of {@code dstFlags}).
     *
     * @param dst      destination ARGB pixels (width*height ints)
     * @param indices  source palette indices, width*height bytes (row-major)
     * @param width    pixels per row when the axes are not swapped
     * @param height   number of rows when the axes are not swapped
     * @param colors   palette, 3 bytes RGB per index
     * @param alpha    optional alpha table: a big-endian count of indices
     *                 with their own alpha, then one alpha byte per index
     *                 from offset 8; may be null
     * @param dstFlags transform flags; bits 0-1 equal to 1 or 3 swap the axes
     * @return flag indicating whether axes were swapped
     */
    private static final boolean a(int[] dst, byte[] indices, int width, int height, byte[] colors, byte[] alpha, int dstFlags)
    {
        
        int alphaThreshold = 0;
        if (alpha != null)
        {
            
            // Bytes 0-3 give how many low indices take their alpha from the table; bytes 4-7 are
            // not read here.
            alphaThreshold = ((alpha[0] & 255) << 24)
                    | ((alpha[1] & 255) << 16)
                    | ((alpha[2] & 255) << 8)
                    | (alpha[3] & 255);
        }
        
        // The swap only changes the loop shape; indices and dst are both addressed as base + col,
        // so pixels are copied in the same linear order.
        boolean swapped = (dstFlags & 3) == 1 || (dstFlags & 3) == 3;
        int rowLength = swapped ? height : width;
        int rows = swapped ? width : height;
        
        for (int row = 0; row < rows; row++)
        {
            
            for (int col = 0; col < rowLength; col++)
            {
                
                final int base = row * rowLength;
                final int index = indices[base + col] & 0xFF;
                final int colorPos = index * 3;
                int alphaBits;
                
                // Below the threshold alpha comes from the table; past it index 0 is fully
                // transparent and every other index opaque. With no table the threshold is 0, so
                // alpha is never read.
                if (index < alphaThreshold)
                {
                    alphaBits = (alpha[index + 8] & 255) << 24;
                }
                else if (index != 0)
                {
                    alphaBits = 0xFF000000;
                }
                else
                {
                    alphaBits = 0;
                }
                
                dst[base + col] = alphaBits |
                        ((colors[colorPos] & 255) << 16) |
                        ((colors[colorPos + 1] & 255) << 8) |
                        (colors[colorPos + 2] & 255);
            }
        }
        
        return swapped;
    }
    
    private static void a(Graphics g,
            int color)
    {
        // Needs the Nokia UI API; the alpha byte of color is used, unlike Graphics.setColor.
        DirectUtils.getDirectGraphics(g).setARGBColor(color);
    }
    
    private static void j_3(int langIndex)
    {
        // The first choice only sets and saves the language; a later change also runs o() and j()
        // and drops all 134 cached strings so their memory can be collected.
        boolean wasUnset = c_7 == null;
        k_3(langIndex);
        
        c("indila");
        
        if (!wasUnset)
        {
            
            o();
            
            j();
            
            for (int i = 0; i < 134; i++)
            {
                a_12[i] = null;
            }
            
            System.gc();
        }
    }
    
    /** Display name of the language at the given position of the language list. */
    private static String b_5(int index)
    {
        // The two lists are matched by position, so a code's index in "en,pl,cs,tr,ru" picks its
        // name.
        return a("English,Polski,\u010ce\u0161tina,T\u00fcrk\u00e7e,\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
                a("en,pl,cs,tr,ru", a(d_6, index, ',')), ',');
    }
    
    private static int a(String list,
            String item)
    {
        
        // Linear search returning the first match, or -1.
        final int length = b_6(list);
        String element;
        for (int i = 0; i < length; i++)
        {
            if ((element = a(list, i, ',')).equals(item))
            {
                return i;
            }
        }
        
        return -1;
    }
    
    private static int b_6(String list)
    {
        
        int length = 0;
        
        int index = -1;
        do
        {
            
            // Counts every indexOf result except 0, including the final -1, so "a,b,c" counts 3
            // (hits at 1, 3, then -1) and "" counts 1.
            if ((index = list.indexOf(",", index + 1)) != 0)
            {
                length++;
            }
            
        } while (index != -1);
        
        return length;
    }
    
    private static void k_3(int index)
    {
        
        // Wraps only one step past either end: below 0 becomes B - 1 and B or more becomes 0. C
        // takes the chosen index, which the "indila" store saves.
        if (index < 0)
        {
            index = B - 1;
        }
        else if (index >= B)
        {
            index = 0;
        }
        
        c_7 = a(d_6, C = index, ',');
    }
    
    /** Snapshot the current clip rectangle into D/E/F/G. */
    private static void a(Graphics g)
    {
        D = g.getClipX();
        E = g.getClipY();
        F = g.getClipWidth();
        G = g.getClipHeight();
    }
    
    /** Restore the clip rectangle previously saved via a(Graphics). */
    private static void b(Graphics g)
    {
        b(g, D, E, F, G);
    }
    
    /** Set the graphics clip to (x, y, width, height). */
    private static void b(Graphics g, int x, int y, int width, int height)
    {
        g.setClip(x, y, width, height);
    }
    
    /** Intersect the graphics clip with (x, y, width, height). */
    private static void c(Graphics g, int x, int y, int width, int height)
    {
        g.clipRect(x, y, width, height);
    }
    
    /** Draw a line segment between (x1, y1) and (x2, y2) using the
     *  graphics's current color. */
    private static void d(Graphics g, int x1, int y1, int x2, int y2)
    {
        g.drawLine(x1, y1, x2, y2);
    }
    
    /** Draw the outline of a rectangle at (x, y) of size width x height. */
    private static void e(Graphics g, int x, int y, int width, int height)
    {
        g.drawRect(x, y, width, height);
    }
    
    /** Fill a rectangle at (x, y) of size width x height with the graphics's
     *  current color. */
    private static void f(Graphics g, int x, int y, int width, int height)
    {
        g.fillRect(x, y, width, height);
    }
    
    /** Fill the ellipse inside the box at (x, y) of size width x height with
     *  the graphics's current color. */
    private static void g(Graphics g, int x, int y, int width, int height)
    {
        g.fillArc(x, y, width, height, 0, 360);
    }
    
    /** Draw a horizontal line at y from x = 0 to x = end; x is not used. */
    private static void b(Graphics g, int x, int y, int end)
    {
        g.drawLine(0, y, end, y);
    }
    
    /** Pack red, green and blue components into an RGB int. */
    private static int c(int red, int green, int blue)
    {
        // Components are not masked, so each must be 0 to 255 or it spills into its neighbour.
        return red << 16 | green << 8 | blue;
    }
    
    /** Blend two RGB colors; weight runs from 0 (from) to 256 (to). */
    private static int d(int from, int to, int weight)
    {
        // Red and blue share one int with an 8-bit gap, so both blend in a single multiply;
        // d(0x000000, 0xFFFFFF, 128) = 0x7F7F7F. The result has no alpha byte.
        return (from & 0xff00ff) + (((to & 0xff00ff) - (from & 0xff00ff)) * weight >> 8) & 0xff00ff
                | (from & 0xff00) + (((to & 0xff00) - (from & 0xff00)) * weight >> 8) & 0xff00;
    }
    
    private static int e(int color, int unused)
    {
        // Scales each channel by 255/256, rounding down, so 0xFFFFFF gives 0xFEFEFE; alpha bits
        // are dropped.
        return ((color & 0xff00ff) * 255 & ~0xff00ff | (color & 0xff00) * 255 & 0xff0000) >>> 8;
    }
    
    /** Object referenced by table 0 for the current P, or null if none. */
    private static f a()
    {
        int entry;
        // Low byte 1 marks an entry that refers to a_21; bits 8-15 give the slot.
        if (((entry = b_4(0, P, 2)) & 0xff) != 1)
        {
            return null;
        }
        return a_21[entry >> 8 & 0xff];
    }
    
    private static void a(f item, int slot, long value, int unused1, int unused2, int mode)
    {
        item.a(value, 1, 0, mode);
        a_21[slot] = item;
    }
    
    /** Draw text wrapped into lines inside the given box, anchored vertically by the anchor flags. */
    private static void a(Graphics g, int x, int y, int width, int height, String text, int styleA, int styleB, int anchor)
    {
        boolean flag = a_15(text);
        int totalHeight = a(width, height, text, styleA, styleB);
        int start = 0;
        int style = -1;
        short count;
        // Stops at the first -1 or after 20 lines, matching the layout call.
        for (int line = 0; line < 20 && (count = a_22[line]) >= 0; line++)
        {
            int lineHeight = j(style = b(style, text, start, styleA, styleB));
            if (line == 0)
            {
                if ((anchor & 2) != 0)
                {
                    // With height 100, total 40 and line height 10, y moves down by 50 - 20 + 5 =
                    // 35.
                    y = y + (height >> 1) - (totalHeight >> 1) + (lineHeight >> 1);
                }
                else if ((anchor & 0x20) != 0)
                {
                    // Bottom anchoring ignores the passed y and measures from 0.
                    y = height - totalHeight + lineHeight;
                }
            }
            a(g, style, text, start, count, -1, 0, y, anchor, flag, width);
            y += lineHeight;
            start += count;
        }
    }
    
    /** Split text into at most 20 lines stored in a_22 (-1 ends the list);
     *  returns the total height, or maxHeight + 1 when all 20 lines are used. */
    private static int a(int width, int maxHeight, String text, int styleA, int styleB)
    {
        int totalHeight = 0;
        int pos = 0;
        int line = 0;
        int style = -1;
        int length = text.length();
        // Stops at 20 lines, at the end of the text or once the height reaches maxHeight; the line
        // that crosses maxHeight is still kept. A zero-length line does not advance pos, so then
        // only the line cap or the height ends the loop.
        while (line < 20 && pos < length && totalHeight < maxHeight)
        {
            int lineHeight = j(style = b(style, text, pos, styleA, styleB));
            a_22[line] = (short) a(style, width, text, pos);
            totalHeight += lineHeight;
            pos += a_22[line];
            line++;
        }
        // Twenty lines report maxHeight + 1 even when the text fitted, and a_22 then has no -1
        // terminator.
        if (line >= 20)
        {
            return maxHeight + 1;
        }
        for (; line < 20; line++)
        {
            a_22[line] = -1;
        }
        return totalHeight;
    }
    
}
