import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.FileRecordStoreManager;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.log.Logger;
import org.microemu.log.LoggingEvent;

/**
 * Runs AppTHQindi headless in MicroEmulator 2.0.4 (a 240x320 device) and drives it like a user.
 * One game at a time per JVM: a start stops the game still running; tests must not run in parallel.
 *
 * Each start loads the game through MicroEmulator's own MIDletClassLoader, as the host does with
 * a jar, so its statics begin anew. Read the game only through get/call/page: a direct reference
 * to AppTHQindi or GameCanvas in a test names another copy, one that never started. call runs on the test
 * thread; wrap it in synchronized (emu.get("gameLock")) to keep the game's paint and keys out.
 *
 * The headless host paints by itself: the game's main loop asks for a repaint about every 60 ms
 * and MicroEmulator's event thread then calls GameCanvas.paint with the Graphics of a 240x320 image.
 * frames(n) waits for n such paints. Keys go the host's way too: queued on that event thread, which
 * calls GameCanvas.keyPressed/keyReleased.
 *
 * Record stores are files (MicroEmulator's own format) in one folder per Emu, kept across stop,
 * boot and restart. A test may write stores through rms before boot, or give a new Emu the folder
 * of another, e.g. one that a forked JVM used.
 */
public class Emu {
    /** MicroEmulator 2.0.4 key codes; getGameAction maps UP, DOWN, LEFT, RIGHT, FIRE only. */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
            FIRE = -5, STAR = '*', POUND = '#';
    private static Emu running;
    public final File dir;
    public final FileRecordStoreManager rms;
    MIDlet midlet;
    MIDletAccess access;
    private String[] jad;
    private volatile int paints;
    private volatile BufferedImage screen;
    private final List<Integer> pages = new ArrayList<>();

    static {
        // MicroEmulator's log without its chatter: warnings, errors and missing resources.
        Logger.removeAllAppenders();
        Logger.addAppender(event -> {
            String message = String.valueOf(event.getMessage());
            if (event.getLevel() >= LoggingEvent.WARN && !message.startsWith("Loading MIDlet class")
                    || message.startsWith("Resource not found")) {
                System.out.println("emu: " + message + (event.hasData() ? " " + event.getFormatedData() : ""));
                if (event.getThrowable() != null) {
                    event.getThrowable().printStackTrace(System.out);
                }
            }
        });
    }

    /** With a new folder under target/emu, removed when the JVM ends. */
    public Emu() throws IOException {
        this(Files.createTempDirectory(Files.createDirectories(Paths.get("target", "emu")), "rms").toFile());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }));
    }

    public Emu(File dir) {
        this.dir = dir;
        rms = new FileRecordStoreManager() {
            protected File getSuiteFolder() {
                return Emu.this.dir;
            }
        };
    }

    /** A new game with fresh record stores; jad lines ("Key: value") add to or replace AppTHQindi.jad's. */
    public static Emu start(String... jad) throws Exception {
        return new Emu().boot(jad);
    }

    /** Starts the game (stopping any game still running), keeping this Emu's record stores. */
    public Emu boot(String... jad) throws Exception {
        if (running != null) {
            running.stop();
        }
        this.jad = jad;
        Set<String> keys = new HashSet<>();
        for (String line : jad) {
            keys.add(line.split(":")[0].trim());
        }
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("AppTHQindi.jad"))) {
            if (!keys.contains(line.split(":")[0].trim())) {
                lines.add(line);
            }
        }
        lines.addAll(Arrays.asList(jad));
        File file = new File(dir, "app.jad");
        Files.write(file.toPath(), lines);
        paints = 0;
        synchronized (pages) {
            pages.clear();
        }
        // Headless.main without its forced "--rms memory", so that our record stores are used.
        Headless headless = new Headless();
        Common emulator = (Common) read(headless, "emulator");
        emulator.setRecordStoreManager(rms);
        // Runs on the event thread after each paint, so it must not throw.
        ((EmulatorContext) read(headless, "context")).getDisplayComponent().addDisplayRepaintListener(image -> {
            BufferedImage copy = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
            copy.getGraphics().drawImage(((J2SEMutableImage) image).getImage(), 0, 0, null);
            screen = copy;
            try {
                Integer page = (Integer) read(MIDletBridge.getCurrentMIDlet(), "pageId");
                synchronized (pages) {
                    if (pages.isEmpty() || !pages.get(pages.size() - 1).equals(page)) {
                        pages.add(page);
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException notTheGame) {
            }
            paints++;
        });
        emulator.initParams(new ArrayList<>(Arrays.asList("--resizableDevice", "240", "320", "--propertiesjad",
                file.getPath(), "AppTHQindi")), new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        if (midlet == null || !midlet.getClass().getName().equals("AppTHQindi")) {
            throw new AssertionError("AppTHQindi did not start");
        }
        access = MIDletBridge.getMIDletAccess(midlet);
        running = this;
        return this;
    }

    /** Ends the game as the host does (destroyApp(true)), then starts it again with the same JAD and stores. */
    public Emu restart() throws Exception {
        stop();
        return boot(jad);
    }

    public void stop() {
        if (running != this) {
            return;
        }
        running = null;
        try {
            // MicroEmulator's own: the game's destroyApp unless it notified destroyed, then the
            // display's event thread and the MIDlet's threads are stopped.
            access.destroyApp(true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A static field of AppTHQindi (or a field of the MIDlet instance). */
    public Object get(String name) {
        try {
            return read(midlet, name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a method of AppTHQindi on this thread, the first by name and argument count that accepts args. */
    public Object call(String name, Object... args) {
        for (Method m : midlet.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(midlet, args);
                } catch (IllegalArgumentException e) {
                    // another overload
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " for these arguments");
    }

    public int page() {
        return (Integer) get("pageId");
    }

    /** The pages seen after paints since boot, without repeats in a row. */
    public List<Integer> pages() {
        synchronized (pages) {
            return new ArrayList<>(pages);
        }
    }

    /** A copy of the screen after the last paint. */
    public BufferedImage screen() {
        return screen;
    }

    public void press(int code) {
        access.getDisplayAccess().keyPressed(code);
    }

    public void release(int code) {
        access.getDisplayAccess().keyReleased(code);
    }

    /** Taps each key in turn: press, two frames, release, two frames. */
    public void key(int... codes) {
        for (int code : codes) {
            press(code);
            frames(2);
            release(code);
            frames(2);
        }
    }

    /** First run: waits for the language list and the sound prompt and takes the first choice of each. */
    public void firstRun() {
        waitPage(78, 30000);
        key(SOFT_LEFT);
        waitPage(17, 10000);
        key(SOFT_LEFT);
    }

    /** The ids of the current page's list entries, in their order. */
    public int[] list() {
        return Arrays.copyOf((int[]) get("listItems"), (Integer) get("listItemCount"));
    }

    /** Waits for n more paints. */
    public void frames(int n) {
        int target = paints + n;
        waitFor(() -> paints >= target, 3000L + 200L * n);
    }

    public void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + ms + " ms on page " + page() + ", pages " + pages());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void waitPage(int page, long ms) {
        waitFor(() -> page() == page, ms);
    }

    /** Record id of a store as saved on disk, or null if there is no such store or record. */
    public byte[] record(String store, int id) {
        try {
            RecordStore rs = rms.openRecordStore(store, false);
            try {
                return rs.getRecord(id);
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreNotFoundException | InvalidRecordIDException e) {
            return null;
        } catch (RecordStoreException e) {
            throw new RuntimeException(e);
        }
    }

    static Object read(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner.getClass();
        while (Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
            type = type.getSuperclass();
        }
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
