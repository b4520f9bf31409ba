/**
 * One sound slot read from /audio: its channel (bF), priority (bG), looping (Y) and where its data
 * lies (bI, the size int's offset; bH, the slot whose data it shares).
 */
final class b {
    int bD;
    int bF;
    int bG;
    int bE;
    boolean Y;
    boolean X;
    int bH;
    int bI;

    b(int slot, int kind, int priority, int volume, boolean looping, boolean flag, int source, int dataOffset) {
        bD = slot;
        bF = kind;
        bG = priority;
        bE = volume;
        Y = looping;
        X = flag;
        bH = source;
        bI = dataOffset;
    }
}
