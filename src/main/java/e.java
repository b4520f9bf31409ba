import java.util.Random;

/**
 * Pausable millisecond clock. With a parent it runs on the parent's value, so it freezes while
 * the parent is paused; without one it follows the system time.
 */
final class e {
    private static final Random R = new Random();
    private final e p;
    private boolean on;
    private long at;
    private long v;
    private int Y;

    e(e parent) {
        p = parent;
    }

    static long a() {
        return System.currentTimeMillis();
    }

    static int s() {
        return R.nextInt();
    }

    private long n() {
        return p == null ? a() : p.r();
    }

    private long v() {
        return on ? v + n() - at : v;
    }

    int r() {
        return Y;
    }

    void Y() {
        Y = (int) v();
    }

    void start() {
        if (!on) {
            at = n();
            on = true;
        }
    }

    void X() {
        v = v();
        on = false;
    }

    void stop() {
        on = false;
        v = 0;
        Y = 0;
    }
}
