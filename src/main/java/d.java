import java.io.ByteArrayInputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * The sound player on the MIDP media API: plays the MIDI data of its slot, AppTHQindi.a_7[a.bD].
 * One Player is kept per slot and created again only once it has closed.
 */
final class d extends a implements PlayerListener {
    private final Player[] p = new Player[19];
    private Player q;
    private boolean on;
    private boolean paused;
    private boolean ended;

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
        if (q != null) {
            VolumeControl control = (VolumeControl) q.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        }
    }

    boolean a(int param, int volume) {
        b_2();
        try {
            Player player = p[a.bD];
            if (player == null || player.getState() == Player.CLOSED) {
                player = p[a.bD] = Manager.createPlayer(new ByteArrayInputStream((byte[]) AppTHQindi.a_7[a.bD]), "audio/midi");
                if (player == null) {
                    return false;
                }
                player.addPlayerListener(this);
            }
            if (player.getState() == Player.CLOSED) {
                return false;
            }
            player.prefetch();
            try {
                player.setMediaTime(0);
            } catch (Exception ignored) {}
            q = player;
            a(volume);
            player.start();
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
        if (a != null && p[a.bD] != null) {
            if (p[a.bD] == q) {
                q = null;
            }
            p[a.bD].close();
            p[a.bD] = null;
        }
    }

    public void playerUpdate(Player player, String event, Object data) {
        if (player == q && on && !paused && (END_OF_MEDIA.equals(event) || CLOSED.equals(event))) {
            on = false;
            ended = END_OF_MEDIA.equals(event);
        }
    }
}
