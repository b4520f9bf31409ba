import java.util.Random;

/**
 * Pausable millisecond clock. With a parent it runs on the parent's value, so it freezes while
 * the parent is paused; without one it follows the system time.
 */
final class Clock {
    private static final Random random = new Random();
    private final Clock parent;
    private boolean on;
    private long startedAt;
    private long stored;
    private int latched;

    Clock(Clock followed) {
        parent = followed;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static int randomInt() {
        return random.nextInt();
    }

    private long parentTime() {
        return parent == null ? now() : parent.elapsed();
    }

    private long value() {
        return on ? stored + parentTime() - startedAt : stored;
    }

    int elapsed() {
        return latched;
    }

    void latch() {
        latched = (int) value();
    }

    void start() {
        if (!on) {
            startedAt = parentTime();
            on = true;
        }
    }

    void pause() {
        stored = value();
        on = false;
    }

    void stop() {
        on = false;
        stored = 0;
        latched = 0;
    }
}
