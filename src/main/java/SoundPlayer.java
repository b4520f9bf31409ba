/**
 * A sound player: holds the slot it plays (sound) and the volume of its last start (volume);
 * MidiPlayer plays it on the device.
 */
abstract class SoundPlayer {
    Sound sound;
    int volume;

    Sound getSound() {
        return sound;
    }

    int getPriority() {
        return sound == null ? 0 : sound.priority;
    }

    void setSound(Sound info) {
        sound = info;
    }

    /** Busy: started and neither stopped nor ended. */
    abstract boolean isBusy();

    /** Stop. */
    abstract void stop();

    /** Change the volume of the running sound. */
    abstract void setVolume(int volume);

    /** Start from the beginning; true only if it started. */
    abstract boolean play(int param, int volume);

    /** The sound ended by itself since the last start or stop. */
    abstract boolean hasEnded();

    /** Pause. */
    abstract void pause(boolean pause);

    /** Resume what pause(boolean) paused. */
    abstract void resume();

    /** Stop and release: the data is being dropped. */
    abstract void release();
}
