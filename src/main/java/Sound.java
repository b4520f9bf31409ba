/**
 * One sound slot read from /audio: its channel, priority, looping and where its data lies
 * (dataOffset, the size int's offset; source, the slot whose data it shares).
 */
final class Sound {
    int slot;
    int channel;
    int priority;
    int volume;
    boolean looping;
    boolean flag;
    int source;
    int dataOffset;

    Sound(int slot, int channel, int priority, int volume, boolean looping, boolean flag, int source, int dataOffset) {
        this.slot = slot;
        this.channel = channel;
        this.priority = priority;
        this.volume = volume;
        this.looping = looping;
        this.flag = flag;
        this.source = source;
        this.dataOffset = dataOffset;
    }
}
