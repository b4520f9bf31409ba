import java.io.ByteArrayInputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * The sound player on the MIDP media API: plays the MIDI data of its slot, AppTHQindi.a_7[a.bD].
 * One Player lives at a time, kept for the data array it was made from (linked slots share the
 * array) and made again for other data or once it has closed: a MIDI player closes itself when it
 * ends, and every open one keeps synthesizers running. A looping slot loops inside the player, so
 * it never ends. The constructor, on the loading thread, opens and closes an empty MIDI file: the
 * first MIDI player takes seconds to open, and one that comes back CLOSED means there is no sound
 * device, so no start is tried again. Data that gave a CLOSED player is not tried again either.
 */
final class d extends a implements PlayerListener {
    /** A MIDI file with one empty track. */
    private static final byte[] EMPTY = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0};
    private Player q;
    private Object data, bad;
    private boolean mute;
    private volatile boolean on, paused, ended;

    d() {
        try {
            Player player = Manager.createPlayer(new ByteArrayInputStream(EMPTY), "audio/midi");
            mute = player == null || player.getState() == Player.CLOSED;
            if (!mute) {
                player.close();
            }
        } catch (Exception noSound) {
            mute = true;
        }
    }

    boolean b() {
        return on;
    }

    void b_2() {
        if (q != null) {
            try {
                q.stop();
            } catch (Exception ignored) {}
        }
        on = paused = ended = false;
    }

    void a(int volume) {
        e = volume;
        try {
            VolumeControl control = (VolumeControl) q.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        } catch (Exception ignored) {}
    }

    boolean a(int param, int volume) {
        b_2();
        Object slotData = AppTHQindi.a_7[a.bD];
        if (mute || slotData == null || slotData == bad) {
            return false;
        }
        try {
            if (q == null || data != slotData || q.getState() == Player.CLOSED) {
                d_2();
                Player player = Manager.createPlayer(new ByteArrayInputStream((byte[]) slotData), "audio/midi");
                if (player == null || player.getState() == Player.CLOSED) {
                    bad = slotData;
                    return false;
                }
                player.addPlayerListener(this);
                q = player;
                data = slotData;
            }
            q.setLoopCount(a.Y ? -1 : 1);
            q.prefetch();
            try {
                q.setMediaTime(0);
            } catch (Exception ignored) {}
            a(volume);
            q.start();
            return on = true;
        } catch (Exception cannotPlay) {
            return false;
        }
    }

    boolean c() {
        return ended;
    }

    void a(boolean pause) {
        if (on && !paused) {
            try {
                q.stop();
            } catch (Exception ignored) {}
            paused = true;
        }
    }

    void a() {
        if (paused && AppTHQindi.g_2()) {
            paused = false;
            try {
                q.start();
            } catch (Exception ignored) {}
        }
    }

    void d_2() {
        b_2();
        if (q != null) {
            try {
                q.close();
            } catch (Exception ignored) {}
        }
        q = null;
        data = null;
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        if (player == q && on && !paused && (END_OF_MEDIA.equals(event) || CLOSED.equals(event) || ERROR.equals(event))) {
            on = false;
            ended = END_OF_MEDIA.equals(event);
        }
    }
}
