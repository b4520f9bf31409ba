import javax.microedition.lcdui.Graphics;

/**
 * The scrolling, paged text box of dialog pages. setText() lays the text out into lines with
 * AppTHQindi's markup helpers; the box shows whole lines from pixel offset scroll, pages on with
 * nextPage(), scrolls a line at a time on held UP/DOWN, or 1 px a step in the automatic mode
 * (isAutoScroll()). The box that last got text is the current one, read by the static
 * currentHasMore(), currentScrolled() and releaseCurrent().
 */
final class TextBox {
    static TextBox current;
    boolean redraw, credits;    // redraw: pending (cleared by paint); credits: set on the credits box, not read
    String text;
    short[] lineLengths;        // chars per line
    int[] lineTops;             // top of each line, lineTops[lineCount] = text height
    int lineCount, scroll, width, height, bodyFont, headingFont, pageAction, lastKey;
    long lastStep, packedBounds; // lastStep: time of the last step; packedBounds: x<<48|y<<32|w<<16|h
    boolean autoScroll;

    TextBox(int id) {}

    void configure(long bounds, int body, int heading, int action) {
        packedBounds = bounds;
        width = AppTHQindi.unpackWidth(bounds);
        height = AppTHQindi.unpackHeight(bounds);
        bodyFont = body;
        headingFont = heading;
        pageAction = action;
    }

    void setText(String t) {
        current = this;
        text = t;
        scroll = lineCount = 0;
        redraw = true;
        lastStep = System.currentTimeMillis() + 1000;
        int length = t == null ? 0 : t.length();
        lineLengths = new short[length + 1];
        lineTops = new int[length + 2];
        for (int pos = 0, lineLength, font = -1; pos < length && (lineLength = AppTHQindi.measureLine(font = AppTHQindi.pickLineFont(font, t, pos, headingFont, bodyFont), width, t, pos)) > 0; pos += lineLength) {
            lineLengths[lineCount] = (short) lineLength;
            lineTops[lineCount + 1] = lineTops[lineCount] + AppTHQindi.getLineHeight(font);
            lineCount++;
        }
    }

    // Number of line tops (of lineTops[0..lineCount]) above y.
    int linesAbove(int y) {
        int i = 0;
        while (i <= lineCount && lineTops[i] < y) i++;
        return i;
    }

    boolean hasMore() {
        return lineCount > 0 && lineTops[lineCount] > scroll + height;
    }

    int offeredAction() {
        return hasMore() ? pageAction : -128;
    }

    void nextPage() {
        if (hasMore()) {
            scroll = lineTops[linesAbove(scroll + height + 1) - 1];
            redraw = true;
            AppTHQindi.requestRedraw(true);
        }
    }

    void update() {
        long now = System.currentTimeMillis();
        int oldScroll = scroll, key = AppTHQindi.getHeldDirection();
        if (key != lastKey) lastStep = 0;
        lastKey = key;
        if (now - lastStep >= (key == 0 ? 40 : 150)) {
            if (key == 1 && scroll > 0) scroll = lineTops[linesAbove(scroll) - 1];
            else if (key == 4 && hasMore()) scroll = lineTops[linesAbove(scroll + 1)];
            else if (key == 0 && autoScroll && !redraw && hasMore()) scroll++;
            if (scroll != oldScroll) {
                lastStep = now;
                redraw = true;
                AppTHQindi.requestRedraw(true);
            }
        }
    }

    boolean isAutoScroll() {
        return autoScroll;
    }

    void setAutoScroll(boolean on) {
        autoScroll = on;
    }

    // Whole lines only, or in the automatic mode every line in sight, clipped to the box's own
    // bounds (pushed as a frame inside the caller's, positioned absolutely).
    void paint(Graphics g) {
        redraw = false;
        if (lineCount == 0) return;
        int first = autoScroll ? linesAbove(scroll + 1) - 1 : linesAbove(scroll), last = autoScroll ? Math.min(linesAbove(scroll + height), lineCount) : linesAbove(scroll + height + 1) - 1, start = 0;
        for (int i = 0; i < first; i++) start += lineLengths[i];
        AppTHQindi.pushClip(packedBounds, 0, 0);
        if (last > first) AppTHQindi.drawTextLines(g, 0, lineTops[first] - scroll, text, start, lineLengths, -1, first, last - first, headingFont, bodyFont, Graphics.TOP | Graphics.LEFT, AppTHQindi.hasSoftHyphen(text));
        AppTHQindi.popClip();
    }

    static boolean currentHasMore() {
        return current != null && current.hasMore();
    }

    static boolean currentScrolled() {
        return current != null && current.scroll > 0;
    }

    static void releaseCurrent() {
        if (current != null) {
            current.text = null;
            current.lineLengths = null;
            current.lineTops = null;
            current.lineCount = current.scroll = 0;
            current = null;
        }
    }
}
