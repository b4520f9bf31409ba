/**
 * A sound player: holds the slot it plays (a) and the volume of its last start (e); d plays it
 * on the device.
 */
abstract class a {
    b a;
    int e;

    b a_4() {
        return a;
    }

    int a_3() {
        return a == null ? 0 : a.bG;
    }

    void a(b info) {
        a = info;
    }

    /** Busy: started and neither stopped nor ended. */
    abstract boolean b();

    /** Stop. */
    abstract void b_2();

    /** Change the volume of the running sound. */
    abstract void a(int volume);

    /** Start from the beginning; true only if it started. */
    abstract boolean a(int param, int volume);

    /** The sound ended by itself since the last start or stop. */
    abstract boolean c();

    /** Pause. */
    abstract void a(boolean pause);

    /** Resume what a(boolean) paused. */
    abstract void a();

    /** Stop and release: the data is being dropped. */
    abstract void d_2();
}
