import java.awt.*;
import java.awt.font.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.ArrayList;
import javax.imageio.ImageIO;

/**
 * Fonts, sprites and pictures: /fnt, /outfits, /images, splash and story pictures.
 * Every sprite and picture is a plain single-colour placeholder; the fonts are real glyph sheets
 * rendered from the JDK's Dialog font. All sprites share palette 0 (index 0 is transparent).
 */
class Art {
    /** Languages in the JAD's Multi-Language-Options (en,pl): loadFonts() reads one override block each. */
    static final int LANGS = 2;
    /** Glyphs of both fonts in sheet order: printable ASCII but the space, then the Polish letters. */
    static final String GLYPHS;
    /** Ranges of the character map (first, last), ascending, at most 8. 0xAD soft hyphen: width 0. */
    static final int[] RANGES = {32, 126, 0xAD, 0xF3, 0x104, 0x107, 0x118, 0x119, 0x141, 0x144, 0x15A, 0x15B, 0x179, 0x17C};
    static final int WHITE = 0xFFFFFF, SHADOW = 0x000000, GOLD = 0xFFE08A;

    static {
        StringBuffer s = new StringBuffer();
        for (char c = 33; c < 127; c++) s.append(c);
        GLYPHS = s.append("\u0104\u0106\u0118\u0141\u0143\u00d3\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u00f3\u015b\u017a\u017c").toString();
    }

    /**
     * Sprites other than the glyph sheets (2, 3) and the tiles (13): id, w, h, anchor, frames, then one
     * colour per image; frame k shows image k % colours. Objects are their collision box, centred.
     */
    static final int[][] SPRITES = {
        {0, 200, 60, 3, 1, 0xC8A040},            // logo, centred in the 240x85 top frame
        {1, 240, 211, 33, 1, 0x283848},          // menu background, bottom centre (the fade covers 211)
        {4, 8, 8, 20, 1, 0xFF00FF},              // free
        {5, 8, 8, 20, 1, 0xFF00FF},
        {6, 16, 16, 20, 2, 0x606060, 0x40A040},  // sound icon off / on, list row
        {7, 16, 16, 20, 2, 0x909090, 0x60FF60},  // the same, highlighted row
        {8, 8, 8, 20, 1, 0xFF00FF},              // free
        {9, 8, 8, 20, 1, 0xFF00FF},
        {10, 8, 8, 20, 1, 0xFF00FF},
        {11, 8, 8, 20, 1, 0xFF00FF},
        {12, 12, 12, 3, 2, 0xC04040, 0xE0C000},  // level status: locked / all coins
        {14, 12, 60, 3, 64, 0x3070E0},           // player in the hub
        {15, 12, 72, 3, 68, 0x30B0F0},           // player in the chase
        {16, 12, 12, 3, 3, 0xFFD700},            // coin
        {17, 12, 12, 3, 5, 0xFF8000},            // hint sign
        {18, 48, 48, 3, 58, 0xB03030},           // object kind 5
        {19, 24, 48, 3, 38, 0xA040A0},           // object kind 6
        {20, 21, 24, 3, 1, 0x808000},            // object kind 11
        {21, 32, 32, 3, 9, 0xD0A060},            // loading animation, screen centre
        {22, 12, 12, 3, 1, 0x505050},            // object kind 16, hub of the wheel
        {23, 12, 16, 3, 2, 0x40E0E0, 0x207070},  // idol, also its HUD slots
        {24, 24, 6, 3, 2, 0x8B4513, 0x6B3503},   // crawler, facing right / left
        {25, 18, 14, 3, 2, 0x3060C0, 0x203050},  // meter full / empty (clipped by the caller)
        {26, 12, 16, 3, 1, 0x996633},            // falling rock
        {27, 16, 16, 3, 2, 0xF0F060, 0x707030},  // hub item, also its HUD icon
        {28, 24, 48, 3, 42, 0xC06060},           // object kind 19
        {29, 12, 12, 3, 1, 0x60C060},            // object kind 20
    };
    /** Tile colours of sprite 13: a 4x2 sheet of 24x24 cells; tile value v draws cell (v-1) % 8. */
    static final int[] TILES = {0x6B4E2E, 0x8C6A3F, 0x556B2F, 0x7F7F7F, 0x4A4A6A, 0x9C5A3C, 0x3C6E6E, 0xA08850};

    static ArrayList<Integer> palette = new ArrayList<Integer>();
    static ArrayList<byte[]> pixels = new ArrayList<byte[]>();
    static ArrayList<int[]> sizes = new ArrayList<int[]>();
    /** Per sprite: w, h, anchor, then the image index of each frame. */
    static int[][] sprites = new int[30][];

    static void write() throws Exception {
        palette.add(0);  // index 0: transparent
        Font heading = new Font(Font.DIALOG, Font.BOLD, 14), body = new Font(Font.DIALOG, Font.PLAIN, 12);
        Sheet h = new Sheet(2, heading, GOLD), b = new Sheet(3, body, WHITE);
        for (int[] s : SPRITES) {
            int first = pixels.size(), colours = s.length - 5;
            for (int k = 0; k < colours; k++) image(s[1], s[2], s[5 + k]);
            int[] r = sprites[s[0]] = new int[3 + s[4]];
            r[0] = s[1];
            r[1] = s[2];
            r[2] = s[3];
            for (int k = 0; k < s[4]; k++) r[3 + k] = first + k % colours;
        }
        byte[] tiles = new byte[96 * 48];
        for (int k = 0; k < tiles.length; k++) tiles[k] = colour(TILES[k / 96 / 24 * 4 + k % 96 / 24]);
        sprites[13] = new int[] {24, 24, 20, image(96, 48, tiles)};
        fonts(h, b);
        outfits();
        picture("splash1.png", 0x304050);
        picture("splash2.png", 0x305040);
        picture("splash3.png", 0x503040);
        for (int k = 0; k < 4; k++) picture(Integer.toString(k), 0x202020 + 0x200000 * k);
    }

    /** Palette index of an RGB colour, added when new. */
    static byte colour(int rgb) {
        for (int k = 1; k < palette.size(); k++) if (palette.get(k) == rgb) return (byte) k;
        palette.add(rgb);
        return (byte) (palette.size() - 1);
    }

    static int image(int w, int h, int rgb) {
        byte[] p = new byte[w * h];
        java.util.Arrays.fill(p, colour(rgb));
        return image(w, h, p);
    }

    static int image(int w, int h, byte[] p) {
        // decodeImageEntry() reads each block into the 61056-byte ioBuffer and decodes it into the 61056-int rgbBuffer
        if (w * h > 61056) throw new IllegalStateException("image " + w + "x" + h + " over 61056 pixels");
        pixels.add(p);
        sizes.add(new int[] {w, h});
        return pixels.size() - 1;
    }

    /**
     * A glyph sheet: one image of 16 columns of w x h cells, glyph k in cell k with a 1-pixel dark
     * shadow down right, and the advance of every char of the map.
     */
    static class Sheet {
        int sprite, w, h;
        byte[] widths;

        Sheet(int sprite, Font font, int rgb) {
            this.sprite = sprite;
            BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = scratch.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            FontRenderContext frc = g.getFontRenderContext();
            FontMetrics fm = g.getFontMetrics(font);
            // ink box of all glyphs around the pen at (0, baseline 0)
            int left = 0, right = 0, top = 0, bottom = 0;
            for (int k = 0; k < GLYPHS.length(); k++) {
                char c = GLYPHS.charAt(k);
                if (!font.canDisplay(c)) throw new IllegalStateException(font + " lacks " + c);
                Rectangle r = font.createGlyphVector(frc, new char[] {c}).getPixelBounds(frc, 0, 0);
                left = Math.min(left, r.x);
                right = Math.max(right, Math.max(r.x + r.width, fm.charWidth(c)));
                top = Math.min(top, r.y);
                bottom = Math.max(bottom, r.y + r.height);
            }
            g.dispose();
            w = right - left + 1;  // +1 for the shadow
            h = bottom - top + 1;
            int rows = (GLYPHS.length() + 15) / 16;
            BufferedImage sheet = new BufferedImage(16 * w, rows * h, BufferedImage.TYPE_INT_ARGB);
            g = sheet.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g.setFont(font);
            for (int k = 0; k < GLYPHS.length(); k++) {
                String c = GLYPHS.substring(k, k + 1);
                int x = k % 16 * w - left, y = k / 16 * h - top;
                g.setClip(k % 16 * w, k / 16 * h, w, h);
                g.setColor(new Color(SHADOW));
                g.drawString(c, x + 1, y + 1);
                g.setColor(new Color(rgb));
                g.drawString(c, x, y);
            }
            g.dispose();
            byte[] p = new byte[sheet.getWidth() * sheet.getHeight()];
            byte ink = colour(rgb), shade = colour(SHADOW);
            for (int k = 0; k < p.length; k++) {
                int argb = sheet.getRGB(k % sheet.getWidth(), k / sheet.getWidth());
                p[k] = (argb >>> 24) < 128 ? 0 : (argb & 0xFFFFFF) == rgb ? ink : shade;
            }
            sprites[sprite] = new int[] {w, h, 20, image(sheet.getWidth(), sheet.getHeight(), p)};
            // advance per char of the map, the pen step of the text code (descriptor byte 1 = w)
            widths = new byte[total()];
            for (int r = 0, k = 0; r < RANGES.length; r += 2)
                for (int c = RANGES[r]; c <= RANGES[r + 1]; c++, k++)
                    widths[k] = (byte) (c == ' ' || GLYPHS.indexOf(c) >= 0 ? fm.charWidth(c) : 0);
        }

        /**
         * Descriptor: bitmap, advance w (so a char's advance is its width-table value and the gap
         * is 0), gap 0 outside the map, y offset 0, leading 1, baseline 0, overlay dy 0, glyph
         * sprite, no overlay (its sprite set to the glyphs, which the font viewer checks), width
         * table, map 0.
         */
        byte[] descriptor() {
            return new byte[] {1, (byte) w, 0, 0, 1, 0, 0, (byte) sprite, 0, (byte) sprite, 1, 0};
        }
    }

    static int total() {
        int n = 0;
        for (int r = 0; r < RANGES.length; r += 2) n += RANGES[r + 1] - RANGES[r] + 1;
        return n;
    }

    /** A range table over RANGES with these values (null: the empty table). */
    static void ranges(DataOutputStream o, byte[] values) throws IOException {
        if (values == null) {
            o.writeShort(0);
            return;
        }
        o.writeShort(values.length);
        o.writeByte(RANGES.length / 2);
        for (int r = 0, k = 0; r < RANGES.length; r += 2) {
            o.writeShort(RANGES[r]);
            o.writeShort(RANGES[r + 1]);
            for (int c = RANGES[r]; c <= RANGES[r + 1]; c++) o.writeByte(values[k++]);
        }
    }

    /** /fnt: one character map shared by both fonts, then descriptor 0 heading, 1 body. */
    static void fonts(Sheet heading, Sheet body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(bytes);
        o.write(new byte[3]);
        o.writeByte(1);
        o.writeShort(0);
        byte[] map = new byte[total()];
        for (int r = 0, k = 0; r < RANGES.length; r += 2)
            for (int c = RANGES[r]; c <= RANGES[r + 1]; c++) map[k++] = (byte) GLYPHS.indexOf(c);
        ranges(o, map);
        ranges(o, null);
        for (int l = 0; l < LANGS; l++) o.writeByte(0);
        o.writeByte(2);
        for (Sheet s : new Sheet[] {heading, body}) {
            o.writeShort(0);
            byte[] d = s.descriptor();
            o.writeShort(d.length);
            o.write(d);
            ranges(o, s.widths);
        }
        // readResource() reads /fnt with one read() into a 61056-byte buffer
        if (bytes.size() > 61056) throw new IllegalStateException("/fnt too big");
        DataOutputStream f = Gen.create("fnt");
        bytes.writeTo(f);
        f.close();
    }

    /** /outfits (images, sprites, palette) and /images (one pixel block per image, in order). */
    static void outfits() throws IOException {
        DataOutputStream o = Gen.create("outfits");
        o.write(new byte[3]);
        o.writeShort(pixels.size());
        for (int k = 0; k < pixels.size(); k++) {
            o.writeByte(0);
            o.writeShort(k);
        }
        o.writeShort(30);
        for (int[] s : sprites) {
            // palette 0, anchor, delay, dx, dy, w, h, mode 0 (an image), no parts, the frames
            o.writeShort(0);
            o.writeByte(s[2]);
            o.writeByte(1);
            o.writeByte(0);
            o.writeByte(0);
            o.writeByte(s[0]);
            o.writeByte(s[1]);
            o.writeByte(0);
            o.writeByte(0);
            o.writeShort(s.length - 3);
            for (int k = 3; k < s.length; k++) o.writeShort(s[k]);
        }
        o.writeShort(1);
        o.writeShort(palette.size());
        for (int c : palette) {
            o.writeByte(c >> 16);
            o.writeByte(c >> 8);
            o.writeByte(c);
        }
        o.close();
        o = Gen.create("images");
        o.write(new byte[5]);
        for (int k = 0; k < pixels.size(); k++) {
            o.writeShort(sizes.get(k)[0]);
            o.writeShort(sizes.get(k)[1]);
            o.write(pixels.get(k));
        }
        o.close();
    }

    /** A blank 240x320 PNG of one colour. */
    static void picture(String name, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 240, 320);
        g.dispose();
        OutputStream o = Gen.create(name);
        ImageIO.write(img, "png", o);
        o.close();
    }
}
