import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppTHQindi extends MIDlet implements Runnable
{
    private static c a;
    private static int g;
    private static AppTHQindi a_3;
    private static Graphics a_5;
    private static int i;
    private static int j;
    private static int k;
    private static final int[] b = new int[16];
    private static a[] a_9 = new a[1];
    private static boolean[] a_10 = { false, true, false };
    private static int[] c = { 0, 1, 0 };
    private static int[] d = { 0, 1, 0 };
    private static boolean[] b_3 = new boolean[3];
    private static int o = 2;
    private static int p = 3;
    private static String a_13;
    private static byte[] b_4;
    private static int q;
    private static int r;
    private static boolean c_2;
    private static boolean f_4;
    private static boolean g_3;
    private static byte[] d_3;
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
    private static long b_8;
    private static long c_6;
    private static long d_5;
    private static long e_5;
    private static int y;
    private static int z;
    private static int B;
    private static int C;
    private static final e a_25;
    private static int bs;
    
    private static final void a(final Graphics g, final int imgId, final byte[] spr, final int x, final int y, final int frame) {
        int cx = x + spr[4];
        int cy = y + spr[5];
        final int w = spr[6] & 0xFF;
        final int h = spr[7] & 0xFF;
        final byte align;
        final byte modifiers = align = spr[2];
        final int numFrames = spr[9] & 0xFF;
        final int mirror;
        // Any nonzero mode draws a plain shape through b or a and returns without touching an
        // image or the frame table.
        if ((mirror = (spr[8] & 0xFF)) > 0) {
            switch (mirror) {
                case 1: {
                    b(15325355, g, cx, cy, w, h, frame);
                    break;
                }
                case 2: {
                    b(16777215, g, cx, cy, w, h, frame);
                    break;
                }
                case 3: {
                    a(16777215, g, cx, cy, w, h, frame);
                    break;
                }
                case 4: {
                    a(16777215, g, cx, cy, w, h, frame);
                    break;
                }
            }
            return;
        }
        final int delay;
        final byte packedDelay;
        // The high bit of spr[3] scales the remaining seven bits by ten, so 0x83 gives 30 ticks
        // per frame and 0x03 gives 3.
        if (((packedDelay = spr[3]) & 0x80) != 0x0) {
            delay = (packedDelay & 0x7F) * 10;
        }
        else {
            delay = (packedDelay & 0x7F);
        }
        int actualFrame = frame;
        int trans = 0;
        if (numFrames > 0) {
            final int indexOffset;
            // Each frame entry is four bytes from offset 10 (image frame, transform, dx, dy), and
            // each entry lasts delay ticks. With delay 3, 4 frames and frame 14, the entry is 14/3
            // = 4, 4 % 4 = 0, so the bytes are read from offset 10.
            final byte frameByte = spr[indexOffset = 10 + (((frame / delay) % numFrames) << 2)];
            final byte transByte = spr[indexOffset + 1];
            cx += spr[indexOffset + 2];
            cy += spr[indexOffset + 3];
            actualFrame = (frameByte & 0xFF);
            trans = transByte;
        }
        // Cut the frame out of a sheet only when the image is larger than one w x h cell
        boolean computeBox = true;
        Image srcImg = null;
        if (spr.length <= 10 + (numFrames << 2) + 2 + 3) {
            srcImg = a_10(imgId, 0);
            final int imgW = srcImg.getWidth();
            final int imgH = srcImg.getHeight();
            // A zero w or h would divide by zero in the column count below. An image that already
            // fits one cell, upright or turned, is drawn whole.
            if (w == 0 || h == 0 || imgW <= w && imgH <= h || imgH <= w && imgW <= h) {
                computeBox = false;
            }
        }
        else {
            computeBox = false;
        }
        if (computeBox) {
            // The RIGHT, HCENTER, BOTTOM and VCENTER bits are turned into a top-left position,
            // because drawRegion below is given TOP|LEFT (20).
            if ((modifiers & 0x8) > 0) {
                cx -= w;
            }
            else if ((modifiers & 0x1) > 0) {
                cx -= w >> 1;
            }
            if ((modifiers & 0x20) > 0) {
                cy -= h;
            }
            else if ((modifiers & 0x2) > 0) {
                cy -= h >> 1;
            }
            final int maxW = max(w, srcImg.getWidth());
            final int cols = maxW / w;
            // The cell is found in a grid that is at least one column wide. With a 64 px sheet, w
            // 16, h 16 and frame 5, that is 4 columns, so the source is (16, 16). The source y
            // wraps at the sheet height.
            g.drawRegion(srcImg, actualFrame % cols * w, actualFrame / cols * h % srcImg.getHeight(), w, h, trans, cx, cy, 20);
        }
        else {
            final Image srcImg2 = a_10(imgId, actualFrame);
            if (trans == 0) {
                g.drawImage(srcImg2, cx, cy, align);
            }
            else {
                int anchor = align;
                final int imgW = srcImg2.getWidth();
                final int imgH = srcImg2.getHeight();
                // drawRegion does not accept HCENTER/VCENTER, so convert them to LEFT/TOP
                if ((anchor & 0x1) != 0x0) {
                    anchor = (anchor & 0xFFFFFFFE) | 0x4;
                    // Transforms 4 to 7 swap width and height, so the half offset comes from the
                    // other dimension.
                    cx -= ((trans > 3) ? imgH : imgW) >> 1;
                }
                if ((anchor & 0x2) != 0x0) {
                    anchor = (anchor & 0xFFFFFFFD) | 0x10;
                    cy -= ((trans > 3) ? imgW : imgH) >> 1;
                }
                g.drawRegion(srcImg2, 0, 0, imgW, imgH, trans, cx, cy, anchor);
            }
        }
    }
    
    private static int a(final int fontId, final String s, final int x, final int y, final int align) {
        return a(fontId, AppTHQindi.a_5, s, 0, s.length(), x, y, align);
    }
    
    /**
     * Only fonts whose first byte is 1 are drawn here, and others return 0. data must be a String
     * or a char[]. Returns the advance in pixels.
     */
    private static int a(final int fontId, final Graphics g, final Object data, final int start, final int len, int x, final int y, final int align) {
        if (f_5[fontId][0] == 1) {
            if (len == 0) {
                return 0;
            }
            final byte[] fontParams = f_5[fontId];
            final boolean altData = data instanceof String;
            int dy = y + fontParams[3];
            final byte imgId = fontParams[7];
            final byte overlayImg = fontParams[9];
            final boolean hasOverlay = fontParams[8] != 0;
            final int lineH = k(fontId);
            final int glyphLineW = f_4(imgId);
            final byte overlayDy = fontParams[6];
            if ((align & 0x8) > 0) {
                x -= b(fontId, data, start, len);
            }
            else if ((align & 0x1) > 0) {
                x -= b(fontId, data, start, len) >> 1;
            }
            if ((align & 0x20) > 0) {
                dy -= lineH;
            }
            else if ((align & 0x2) > 0) {
                dy -= lineH >> 1;
            }
            else if ((align & 0x40) > 0) {
                // 0x40 is BASELINE, placed fontParams[4] above the line bottom.
                dy -= lineH - fontParams[4];
            }
            final int startX = x;
            int sepW = 0;
            for (int i = start; i < start + len; ++i) {
                final int drawX = x + sepW;
                final char ch = (altData ? ((String)data).charAt(i) : ((char[])data)[i]);
                final int glyphIdx = b(fontId, ch);
                sepW = d(fontId, ch);
                // -2 marks a char that draws a red box in place of a glyph. -1 draws nothing but
                // still advances.
                if (glyphIdx == -2) {
                    g.setColor(16711680);
                    f(g, drawX, dy, glyphLineW, lineH);
                }
                else if (glyphIdx != -1) {
                    a(g, imgId, drawX, dy, glyphIdx);
                    if (hasOverlay) {
                        final byte table = f_5[fontId][11];
                        final short[] ranges = b_6[table];
                        final int index = a(ranges, ch);
                        final byte overlayIdx = index >= 0 ? e_4[table][ranges[index * 3 + 2] + ch - ranges[index * 3]] : (byte)-1;
                        if (overlayIdx != -1) {
                            a(g, overlayImg, drawX, dy + overlayDy, overlayIdx);
                        }
                    }
                }
                x = drawX + c(fontId, ch);
                // A trailing unmapped char keeps its spacing in the returned width.
                if (glyphIdx == -1 && i == start + len - 1) {
                    x += sepW;
                }
            }
            if (len == 0) {
                return 0;
            }
            return x - startX;
        }
        return 0;
    }
    
    private static int a(final int fontId, char c) {
        if (f_5[fontId][0] == 1) {
            return c(fontId, c);
        }
        return 0;
    }
    
    private static int a(final int fontId, final Object data) {
        if (data instanceof String) {
            return a(fontId, data, 0, ((String)data).length());
        }
        return a(fontId, data, 0, ((char[])data).length);
    }
    
    private static int a(final int fontId, final Object data, final int start, final int len) {
        if (f_5[fontId][0] == 1) {
            return b(fontId, data, start, len);
        }
        return 0;
    }
    
    static final int j(final int fontId) {
        if (f_5[fontId][0] == 1) {
            return k(fontId);
        }
        return 0;
    }
    
    /**
     * True if any char outside the markup set ({, }, |, soft hyphen) maps to the box glyph.
     */
    private static boolean a(final String s, final int fontId) {
        for (int sLen = s.length(), i = 0; i < sLen; ++i) {
            final char c = s.charAt(i);
            if (c != '{' && c != '}' && c != '|' && c != '\u00ad') {
                final int glyphIdx = b(fontId, c);
                if (glyphIdx == -2) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Reads a range table at i: a 2-byte total, a range count, then per range its first and last
     * char followed by last-first+1 bytes. At most 8 ranges fit in the 27 shorts. cr[26] is the
     * last char of the final range, so ranges must be ascending. A nonpositive total leaves both
     * slots unset. Returns the offset after the table.
     */
    private static final int a(final int fontId, final byte[][] data, final short[][] charRanges, int i) {
        final short totalBytes = a_13(b_4, i);
        i += 2;
        if (totalBytes > 0) {
            // 8 ranges of (first, last, offset), then count, lowest and highest char
            final short[] cr = new short[27];
            int count = 0;
            charRanges[fontId] = cr;
            data[fontId] = new byte[totalBytes];
            final byte b = b_4[i++];
            for (int j = 0; j < b; ++j) {
                final short start = a_13(b_4, i);
                i += 2;
                final short end = a_13(b_4, i);
                i += 2;
                final int len = end - start + 1;
                System.arraycopy(b_4, i, data[fontId], count, len);
                i += len;
                cr[j * 3] = start;
                cr[j * 3 + 1] = end;
                cr[j * 3 + 2] = (short)count;
                count += len;
            }
            cr[24] = (short)b;
            cr[25] = cr[0];
            cr[26] = cr[3 * (b - 1) + 1];
        }
        return i;
    }
    
    private static void o() {
        a_9("/fnt");
        int i = 3;
        final int fontCount = b_4[i++];
        a_18 = new short[fontCount][];
        d_4 = new byte[fontCount][];
        b_6 = new short[fontCount][];
        e_4 = new byte[fontCount][];
        for (int j = 0; j < fontCount; ++j) {
            i += 2;
            i = a(j, d_4, a_18, i);
            i = a(j, e_4, b_6, i);
            for (int maxLayers = B, l = 0; l < maxLayers; ++l) {
                final int nEntries = b_4[i];
                ++i;
                for (int k = 0; k < nEntries; ++k) {
                    // Only layer C overrides glyph and overlay indices. Other layers are skipped
                    // at four bytes per entry.
                    if (l == C) {
                        final char c = (char)(((b_4[i] & 0xFF) << 8 | (b_4[i + 1] & 0xFF)) & 0xFFFF);
                        i += 2;
                        final byte va = b_4[i];
                        ++i;
                        final byte vb = b_4[i];
                        ++i;
                        final int range = a(a_18[j], c);
                        d_4[j][a_18[j][range * 3 + 2] + c - a_18[j][range * 3]] = va;
                        final int rangeB = a(b_6[j], c);
                        e_4[j][b_6[j][rangeB * 3 + 2] + c - b_6[j][rangeB * 3]] = vb;
                    }
                    else {
                        i += 4;
                    }
                }
            }
        }
        final int infoCount = b_4[i++];
        c_5 = new short[infoCount][];
        g_4 = new byte[infoCount][];
        for (int i2 = 0; i2 < infoCount; ++i2) {
            i += 2;
            final short infoLen = a_13(b_4, i);
            i += 2;
            // Only c_5 and g_4 are sized by infoCount. f_5 keeps its existing length.
            f_5[i2] = new byte[infoLen];
            System.arraycopy(b_4, i, f_5[i2], 0, (int)infoLen);
            i += infoLen;
            if (f_5[i2][0] == 1 && f_5[i2][10] == 1) {
                i = a(i2, g_4, c_5, i);
            }
        }
        // Only the first two descriptors can get a device font, and only when their first byte is
        // 0.
        for (int k = 0; k < 2; ++k) {
            if (f_5[k][0] == 0) {
                final byte style = f_5[k][1];
                // The style byte packs the face (0x60), style (0x7) and size (0x18) masks of
                // Font.getFont.
                a_19[k] = Font.getFont(style & 0x60, style & 0x7, style & 0x18);
            }
        }
    }
    
    /**
     * Linear scan of the r[24] ranges. Returns -1 when c lies in none.
     */
    private static int a(final short[] r, final char c) {
        for (int i = 0; i < r[24]; ++i) {
            if (c >= r[i * 3] && c <= r[i * 3 + 1]) {
                return i;
            }
        }
        return -1;
    }
    
    private static final int b(final int fontId, final char c) {
        final byte table = f_5[fontId][11];
        final short[] cr = a_18[table];
        final int range = a(cr, c);
        if (range >= 0) {
            return d_4[table][cr[range * 3 + 2] + c - cr[range * 3]];
        }
        return -1;
    }
    
    private static final int c(final int fontId, final char c) {
        int range = 0;
        final byte[] fid = f_5[fontId];
        final short[] cr = a_18[fid[11]];
        final short[] kr = c_5[fontId];
        // Chars outside the span from the lowest to the highest mapped char have no width. Chars
        // in gaps between ranges still get one.
        if (c < cr[25] || c > cr[26]) {
            return 0;
        }
        if (fid[10] != 0 && (range = a(kr, c)) >= 0) {
            // With a per-char table the width is the stored value minus fid[1] plus the base cell
            // width. Without one it is just the base width. kr is read only when fid[10] is
            // nonzero.
            return g_4[fontId][kr[range * 3 + 2] + c - kr[range * 3]] - fid[1] + f_4(fid[7]);
        }
        return f_4(fid[7]);
    }
    
    private static final int d(final int fontId, final char c) {
        final byte[] fid = f_5[fontId];
        final short[] cr = a_18[fid[11]];
        if (c >= cr[25] && c <= cr[26]) {
            // Inside the span the gap is fid[1] minus the cell width. Outside it, a negative
            // fid[2] falls back to the cell width.
            return fid[1] - f_4(fid[7]);
        }
        if (fid[2] < 0) {
            return f_4(fid[7]);
        }
        return fid[2];
    }
    
    /**
     * Walks backwards so the last visible char is known first, and every char before it adds its
     * spacing. "ab" with width 8 and spacing 1 gives 17. Pipes and {...} markup add nothing.
     */
    private static final int b(final int fontId, final Object data, final int start, final int len) {
        if (len == 0) {
            return 0;
        }
        char c2 = '\0';
        final String s = (data instanceof String) ? ((String)data) : null;
        final char[] chars = (s == null) ? ((char[])data) : null;
        int lineWidth = 0;
        int lastIndex = -1;
        for (int i = len - 1; i >= 0; --i) {
            c2 = ((s != null) ? s.charAt(start + i) : chars[start + i]);
            if (c2 == '|') {
                continue;
            }
            if (c2 == '}') {
                // skip the markup back to its opening brace
                do {
                    --i;
                } while (i >= 0 && ((s != null) ? s.charAt(start + i) : chars[start + i]) != '{');
            }
            else {
                if (lastIndex == -1) {
                    lastIndex = i;
                }
                lineWidth += c(fontId, c2);
                if (i < lastIndex) {
                    lineWidth += d(fontId, c2);
                }
            }
        }
        return lineWidth;
    }
    
    private static final int k(final int fontId) {
        final byte[] fontParams = f_5[fontId];
        return g(fontParams[7]) + fontParams[3] + fontParams[4];
    }
    
    private static void p() {
        // Moves to the next font. After the second, w resets to -1, b_7 is cleared and c(true)
        // runs.
        if (++w >= 2) {
            w = -1;
            b_7 = null;
            c(true);
            return;
        }
        // Fonts that are not bitmap, or whose glyph or overlay image is missing, are skipped by
        // recursing to the next one.
        if (f_5[w][0] != 1 || a_10(f_5[w][7], 0) == null || a_10(f_5[w][9], 0) == null) {
            p();
            return;
        }
        final short[] cr = a_18[f_5[w][11]];
        final StringBuffer buf = new StringBuffer();
        // Collects every char that has a real glyph.
        for (int j = 0; j < cr[24]; ++j) {
            for (int ch = cr[j * 3]; ch <= cr[j * 3 + 1]; ++ch) {
                final int idx = b(w, (char)ch);
                if (idx != -1 && idx != -2) {
                    buf.append((char)ch);
                }
            }
        }
        b_7 = buf.toString();
    }
    
    /**
     * The first check that passes wins, in the order 1, 4, 8, 2. Returns 0 if none pass.
     */
    static final int c() {
        if (b_7(false)) {
            return 1;
        }
        if (a_18(false)) {
            return 4;
        }
        if (c_6(false)) {
            return 8;
        }
        if (d(false)) {
            return 2;
        }
        return 0;
    }
    
    /**
     * A non-negative rc tests bit rc of d_5. A negative rc tests bit -rc of e_5.
     */
    private static boolean c_2(final int rc) {
        if (rc >= 0) {
            if ((d_5 & 1L << rc) > 0L) {
                return true;
            }
        }
        else if ((e_5 & 1L << -rc) > 0L) {
            return true;
        }
        return false;
    }
    
    private static boolean d_3(final int rc) {
        if ((b_8 & 1L << rc) > 0L) {
            return true;
        }
        return false;
    }
    
    private static void g_3(final int rc) {
        b_8 &= ~(1L << rc);
    }
    
    private static void q() {
        d_5 = 0L;
        e_5 = 0L;
    }
    
    static final int b_3(final int value, final int unused) {
        final int now = a_25.r();
        final int start = y;
        final int end = z;
        // Returns -y only when value is y and either y is below z or a_25.r() is less than 800
        // past y.
        if (value == start && (start < end || now - start < 800)) {
            return -start;
        }
        return start;
    }
}
