import javax.microedition.lcdui.Graphics;

/**
 * The scrolling, paged text box of dialog pages. i() lays the text out into lines with
 * AppTHQindi's markup helpers; the box shows whole lines from pixel offset p, pages on with Z(),
 * scrolls a line at a time on held UP/DOWN, or 1 px a step in the automatic mode (w()).
 * The box that last got text is the current one, read by the static y(), z() and aa().
 */
final class f {
    static f c;
    boolean aa, ab;    // aa: a redraw is pending (cleared by paint); ab: set on the credits box, not read
    String s;
    short[] l;         // chars per line
    int[] u;           // top of each line, u[n] = text height
    int n, p, bw, bh, fb, fh, k, q;
    long m, r;         // m: time of the last step; r: bounds x<<48|y<<32|w<<16|h
    boolean v;         // automatic scroll

    f(int id) {}

    void a(long bounds, int body, int heading, int action) {
        r = bounds;
        bw = AppTHQindi.a(bounds);
        bh = AppTHQindi.b(bounds);
        fb = body;
        fh = heading;
        k = action;
    }

    void i(String t) {
        c = this;
        s = t;
        p = n = 0;
        aa = true;
        m = System.currentTimeMillis() + 1000;
        int z = t == null ? 0 : t.length();
        l = new short[z + 1];
        u = new int[z + 2];
        for (int o = 0, e, ft = -1; o < z && (e = AppTHQindi.a(ft = AppTHQindi.b(ft, t, o, fh, fb), bw, t, o)) > 0; o += e) {
            l[n] = (short) e;
            u[n + 1] = u[n] + AppTHQindi.j(ft);
            n++;
        }
    }

    // Number of line tops (of u[0..n]) above y.
    int e(int y) {
        int i = 0;
        while (i <= n && u[i] < y) i++;
        return i;
    }

    boolean d() {
        return n > 0 && u[n] > p + bh;
    }

    int t() {
        return d() ? k : -128;
    }

    void Z() {
        if (d()) {
            p = u[e(p + bh + 1) - 1];
            aa = true;
            AppTHQindi.c(true);
        }
    }

    void ab() {
        long t = System.currentTimeMillis();
        int o = p, key = AppTHQindi.c();
        if (key != q) m = 0;
        q = key;
        if (t - m >= (key == 0 ? 40 : 150)) {
            if (key == 1 && p > 0) p = u[e(p) - 1];
            else if (key == 4 && d()) p = u[e(p + 1)];
            else if (key == 0 && v && !aa && d()) p++;
            if (p != o) {
                m = t;
                aa = true;
                AppTHQindi.c(true);
            }
        }
    }

    boolean w() {
        return v;
    }

    void g(boolean b) {
        v = b;
    }

    // Whole lines only, or in the automatic mode every line in sight, clipped to the box's own
    // bounds (pushed as a frame inside the caller's, positioned absolutely).
    void paint(Graphics g) {
        aa = false;
        if (n == 0) return;
        int a = v ? e(p + 1) - 1 : e(p), z = v ? Math.min(e(p + bh), n) : e(p + bh + 1) - 1, o = 0;
        for (int i = 0; i < a; i++) o += l[i];
        AppTHQindi.a(r, 0, 0);
        if (z > a) AppTHQindi.a(g, 0, u[a] - p, s, o, l, -1, a, z - a, fh, fb, 20, AppTHQindi.a_15(s));
        AppTHQindi.f();
    }

    static boolean y() {
        return c != null && c.d();
    }

    static boolean z() {
        return c != null && c.p > 0;
    }

    static void aa() {
        if (c != null) {
            c.s = null;
            c.l = null;
            c.u = null;
            c.n = c.p = 0;
            c = null;
        }
    }
}
