import java.io.ByteArrayInputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * The sound player on the MIDP media API: plays the MIDI data of its slot, AppTHQindi.soundData[sound.slot].
 * One Player lives at a time, kept for the data array it was made from (linked slots share the
 * array) and made again for other data or once it has closed: a MIDI player closes itself when it
 * ends, and every open one keeps synthesizers running. A looping slot loops inside the player, so
 * it never ends. The constructor, on the loading thread, opens and closes an empty MIDI file: the
 * first MIDI player takes seconds to open, and one that comes back CLOSED means there is no sound
 * device, so no start is tried again. Data that gave a CLOSED player is not tried again either.
 */
final class MidiPlayer extends SoundPlayer implements PlayerListener {
    /** A MIDI file with one empty track. */
    private static final byte[] EMPTY = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0};
    private Player player;
    private Object data, bad;
    private boolean mute;
    private volatile boolean on, paused, ended;

    MidiPlayer() {
        try {
            Player probe = Manager.createPlayer(new ByteArrayInputStream(EMPTY), "audio/midi");
            mute = probe == null || probe.getState() == Player.CLOSED;
            if (!mute) {
                probe.close();
            }
        } catch (Exception noSound) {
            mute = true;
        }
    }

    boolean isBusy() {
        return on;
    }

    void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {}
        }
        on = paused = ended = false;
    }

    void setVolume(int volume) {
        this.volume = volume;
        try {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        } catch (Exception ignored) {}
    }

    boolean play(int param, int volume) {
        stop();
        Object slotData = AppTHQindi.soundData[sound.slot];
        if (mute || slotData == null || slotData == bad) {
            return false;
        }
        try {
            if (player == null || data != slotData || player.getState() == Player.CLOSED) {
                release();
                Player created = Manager.createPlayer(new ByteArrayInputStream((byte[]) slotData), "audio/midi");
                if (created == null || created.getState() == Player.CLOSED) {
                    bad = slotData;
                    return false;
                }
                created.addPlayerListener(this);
                player = created;
                data = slotData;
            }
            player.setLoopCount(sound.looping ? -1 : 1);
            player.prefetch();
            try {
                player.setMediaTime(0);
            } catch (Exception ignored) {}
            setVolume(volume);
            player.start();
            return on = true;
        } catch (Exception cannotPlay) {
            return false;
        }
    }

    boolean hasEnded() {
        return ended;
    }

    void pause(boolean pause) {
        if (on && !paused) {
            try {
                player.stop();
            } catch (Exception ignored) {}
            paused = true;
        }
    }

    void resume() {
        if (paused && AppTHQindi.isMusicOn()) {
            paused = false;
            try {
                player.start();
            } catch (Exception ignored) {}
        }
    }

    void release() {
        stop();
        if (player != null) {
            try {
                player.close();
            } catch (Exception ignored) {}
        }
        player = null;
        data = null;
    }

    public void playerUpdate(Player source, String event, Object eventData) {
        if (source == player && on && !paused && (END_OF_MEDIA.equals(event) || CLOSED.equals(event) || ERROR.equals(event))) {
            on = false;
            ended = END_OF_MEDIA.equals(event);
        }
    }
}
