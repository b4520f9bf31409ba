import com.nokia.mid.ui.DirectUtils;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * MIDlet whose state lives mostly in static fields. The drawing code reads the player from the
 * instance field. Slot data is held in parallel arrays indexed 0..199: objectType, objectVisible,
 * objectX, objectY, objectParamA, objectParamB, objectParamC, objectMode, objectState and objectStateTick.
 *
 * Static state is shared by all calls, and instance holds the running instance that the static helpers
 * read.
 */
public class AppTHQindi extends MIDlet implements Runnable {
    static int frameMs = 60;
    private static GameCanvas canvas;
    private static Display display;
    private static byte[] memoryTestBuffer;
    private static int memoryTestTime;
    private static AppTHQindi instance;
    /**
     * Lock shared by the press and release handlers.
     */
    private static Object gameLock = new Object();
    private static Graphics screenGraphics;
    private static int clipWidth;
    private static int clipHeight;
    private static int clipOffsetX;
    private static int clipOffsetY;
    private static int[] clipStack = new int[72];
    private static int clipStackTop;
    private static final int[] soundQueue = new int[16];
    private static int soundQueueSize;
    protected static final Object[] soundData = new Object[19];
    private static Sound[] sounds = new Sound[19];
    private static SoundPlayer[] soundPlayers = new SoundPlayer[1];
    private static boolean[] channelEnabled = {false, true, false};
    private static boolean audioParsed;
    private static boolean soundPaused;
    /**
     * channelLevel[1] is saved in the game store and compared on load.
     */
    private static int[] channelLevel = {0, 1, 0};
    private static int[] savedChannelLevel = {0, 1, 0};
    private static boolean[] channelChanged = new boolean[3];
    private static int[] channelSlot = {-1, -1, -1};
    private static int checkOverflow = 1;
    private static int checkMissingGlyph = 2;
    private static int checkUnbreakable = 3;
    /**
     * Cached strings, all cleared when the language changes.
     */
    private static String[] strings = new String[134];
    private static final int[] stringOffsets = new int[134];
    private static String checkReport;
    private static int[] sineTable = new int[129];
    private static int[] loadProgress;
    private static byte[] ioBuffer;
    private static DataInputStream loadStream;
    private static int loadMask;
    private static int loadIndex;
    private static int streamPos;
    private static int[] extraSprites;
    private static boolean stringsLoaded;
    private static boolean imagesLoaded;
    private static boolean soundsLoaded;
    private static boolean tasksDone;
    private static long loadStartTime;
    private static boolean loadStarted;
    private static boolean reloadRequested;
    private static byte[][] spriteData;
    private static byte[][] imageHeaders;
    private static byte[][] palettes;
    private static Image[] images;
    private static byte[] imageNeeded;
    private static int imageCount;
    private static boolean blockPending;
    private static byte[] blockPixels;
    private static int blockWidth;
    private static int blockHeight;
    private static boolean blockBuffered;
    private static byte[][] glyphIndices;
    private static short[][] glyphRanges;
    private static byte[][] overlayIndices;
    private static short[][] overlayRanges;
    private static byte[][] fontDescriptors;
    private static byte[][] widthValues;
    private static short[][] widthRanges;
    private static Font[] deviceFonts;
    private static String fontViewerText;
    private static int fontViewerId;
    private static int keySequence;
    private static long heldActions;
    private static long releasedActions;
    private static long heldKeys;
    private static long heldNegativeKeys;
    private static long releasedKeys;
    private static long releasedNegativeKeys;
    private static int keyPressTime;
    private static int keyReleaseTime;
    private static int pressLoopCount;
    private static int[][] tableValues;
    private static int[] tableColumns;
    private static int[] rgbBuffer;
    private static int languageCount;
    private static String languageCode;
    private static int languageIndex;
    private static String languageList;
    private static int savedClipX;
    private static int savedClipY;
    private static int savedClipWidth;
    private static int savedClipHeight;
    private static final TextBox[] textBoxes;
    private static short[] textLineLengths;
    private static char alignTag;
    private static int maxLineWidth;
    private static int helpTopic;
    private static int selectedLevel;
    private static int languageChoice;
    private static Thread[] threads;
    private static Image[] splashImages;
    private static int splashFrame;
    private static int splashFrameTime;
    private static int mainLoopCount;
    /**
     * Only 1 and 2 are set here, and 2 means paused. It is volatile because it is read outside
     * gameLock.
     */
    private static volatile int appState;
    private static byte[][] pageItemBits;
    private static int[] pageSelection;
    private static final Clock appClock;
    private static int pageId;
    private static int pendingEvent;
    private static int[] slotItems;
    private static int[] listItems;
    private static int listItemCount;
    private static int pageStartTime;
    private static int pageEndTime;
    private static int lastPaintTime;
    private static boolean redrawRequested;
    private static boolean fullRedrawRequested;
    private static boolean inFullRedraw;
    private static TextBox pageTextBox;
    private static int optionCount;
    private static int optionValue;
    private static boolean firstDrawCodeDone;
    private static boolean pageThreadStarted;
    private static boolean pageDrawn;
    private static boolean changingPage;
    private static int offeredItem;
    private static int[] enteredFrom;
    private static boolean[] tileBufferDirty;
    private static int cameraMinX;
    private static int cameraMinY;
    private static StringBuffer textBuffer;
    private static StringBuffer timeText;
    private static int tickCount;
    private static int tileSize;
    private static int cameraX;
    private static int cameraY;
    private static int cameraTargetX;
    private static int cameraTargetY;
    private static int cameraMaxX;
    private static int cameraMaxY;
    private static int baseObjectWidth;
    private static int baseObjectHeight;
    private static boolean objectsAllocated;
    private static int[] objectX;
    private static int[] objectY;
    private static int[] objectParamA;
    private static int[] objectParamB;
    private static int[] objectParamC;
    private static byte[] objectType;
    private static byte[] objectMode;
    private static byte[] objectState;
    private static int[] objectStateTick;
    private static boolean[] objectVisible;
    private static int randomSeed;
    private static int[] wireStartCol;
    private static int[] wireEndCol;
    private static boolean pickupFlying;
    private static int pickupStartX;
    private static int pickupStartY;
    private static int pickupEndX;
    private static int pickupEndY;
    private static int pickupStartTime;
    private static int pickupSprite;
    private static int newItemSlot;
    private static boolean newCoinRecord;
    private static boolean exitReached;
    private static int[] skyColors;
    private static int mapWidth;
    private static int mapHeight;
    private static int tileBufferCol;
    private static int tileBufferRow;
    private static int[] tileLayers;
    private static byte[] cellCodes;
    private static boolean tileBufferInvalid;
    private static boolean tileAnimating;
    private static int skyTopColor;
    private static int skyBottomColor;
    private static Image tileBuffer;
    private static Graphics tileBufferGraphics;
    private boolean storyStarted;
    private int savedSoundLevel;
    private boolean redEffects;
    private boolean invulnerable;
    private int chapter;
    private int unlockedLevels;
    private int[] levelCoins = new int[16];
    private int doorProgress;
    private int storyTime;
    private int bestStoryTime;
    private static boolean savedHubItemTaken;
    private static boolean hubItemTaken;
    private static boolean hubFacingRight;
    private static int blockOffset;
    private int levelIndex;
    private Image storyPicture;
    private int pictureFadeOutStart;
    private boolean pictureFadedIn;
    private int messageId;
    private int messageTitleId;
    private boolean inChase = true;
    private boolean facingRight;
    private boolean verticalReleased;
    private boolean headBlocked;
    private byte posture;
    private byte motionState;
    private byte playerState;
    private int playerX;
    private int playerY;
    private int playerLeftCol;
    private int playerTopRow;
    private int playerRightCol;
    private int playerBottomRow;
    private int velocityX;
    private int velocityY;
    private int slideTicks;
    private int cameraFocusX;
    private int cameraLeadY;
    private int playerStateTick;
    private static int chasePlayerWidth;
    private static int chasePlayerHeight;
    private static int chaseSlideHeight;
    private static boolean runReversed;
    private static boolean hasIdol;
    private static int idolPauseTicks;
    private static int coinTotal;
    private static int coinsCollected;
    private static boolean allCoinsFound;
    private static int hubPlayerWidth;
    private static int hubPlayerHeight;
    private static int hubCrouchHeight;
    private static int hookSlot;
    private static int whipLength;
    private static int whipOriginX;
    private static int whipOriginY;
    private static int whipTime;
    private static int whipAngle;
    private static int liftTicks;
    private static boolean whipCracking;
    private static boolean launchBlocked;
    private static boolean fireReleased;
    private static boolean climbing;
    private static int[][] whipPoseX;
    private static int[][] whipPoseY;
    private static int[] whipPointX;
    private static int[] whipPointY;
    private static boolean cheatsEnabled;
    private static boolean cheatsUsed;
    private int gameClockState;
    private Clock gameClock = new Clock(AppTHQindi.appClock);
    private int stoppedGameTime;
    private int gameMode;
    private static int cachedHelpTopic;
    private static String helpTitle;
    private static int listFirstRow;
    private static int carouselStartTime;
    private static int carouselDuration;
    private static int previousSelection;
    private static int carouselStep;
    private static int carouselSlide;
    private static int carouselSlideFrom;
    private static boolean menuSlideIn;
    private static boolean loadingAnimationOn;
    private static int fadeStartTime;
    private static boolean demoMode;
    private static String demoUrl;
    private static boolean demoUrlDeferred;
    private static boolean gameLinkDeferred;
    private static String gameLinkName;
    private static String gameLinkUrl;
    private static boolean gameLinkEnabled;
    private String treasureText;
    private static int pendingTasks;
    private int loaderTasks;
    private int loadAnimOffset;
    private int loadAnimFrames;
    private long loadAnimTime;
    private boolean loadFinished;
    private int loaderMask;
    private int loaderPage;

    static {
        // Quarter-wave sine table (16.16 fixed point) built by incremental rotation
        long sine = 0L;
        long cosine = 16777216L;
        long cosStep = 1263L;
        long sinStep = 205882L;
        for (int step = 0; step < 128; step++) {
            // The old cosine is kept so that the sine update uses this step's starting value
            // rather than the one just changed a line above; updating both from fresh values would
            // make the rotation drift.
            long previousCosine = cosine;
            cosine -= (cosStep * cosine >> 24) + (sinStep * sine >> 24);
            sine += (sinStep * previousCosine >> 24) - (cosStep * sine >> 24);
            // The internal values carry 24 fraction bits, so shifting by 8 leaves 16. Entry 0 is
            // never written and stays 0, and entries 1 to 128 hold the successive steps.
            sineTable[step + 1] = (int) (sine >> 8);
        }
        loadProgress = new int[2];
        ioBuffer = new byte[61056];
        loadStarted = false;
        spriteData = new byte[30][];
        fontDescriptors = new byte[2][];
        deviceFonts = new Font[2];
        fontViewerId = -1;
        keySequence = -1;
        rgbBuffer = new int[61056];
        textBoxes = new TextBox[3];
        textLineLengths = new short[20];
        threads = new Thread[4];
        appState = 0;
        pageItemBits = new byte[79][8];
        pageSelection = new int[79];
        appClock = new Clock(null);
        pageId = 0;
        pendingEvent = -1;
        slotItems = new int[6];
        listItems = new int[16];
        pageEndTime = Integer.MAX_VALUE;
        changingPage = false;
        offeredItem = -128;
        enteredFrom = new int[79];
        tileBufferDirty = new boolean[165];
        cameraMinX = toFixed(120);
        cameraMinY = toFixed(160);
        textBuffer = new StringBuffer(1000);
        timeText = new StringBuffer();
        tileSize = toFixed(24);
        baseObjectWidth = toFixed(24);
        baseObjectHeight = toFixed(24);
        skyColors = new int[]{16772789, 8033176, 6531239, 15726575, 6531239, 15726575, 16248985, 14782814, 16248985, 14782814};
        tileLayers = new int[4620];
        cellCodes = new byte[6160];
        chasePlayerWidth = toFixed(12);
        chasePlayerHeight = toFixed(72);
        chaseSlideHeight = toFixed(48);
        hubPlayerWidth = toFixed(12);
        hubPlayerHeight = toFixed(60);
        hubCrouchHeight = toFixed(42);
        whipPointX = new int[5];
        whipPointY = new int[5];
        cachedHelpTopic = -1;
    }

    private void applyStoreDefaults(String s) {
        if (s.equals("indila")) {
            languageIndex = -1;
        }
        resetProgress(true, true);
    }

    static final void pushClip(long packed, int x, int y) {
        int height = (int) packed & 0xffff;
        int width = (int) (packed >> 16) & 0xffff;
        // Subtracting the current clipOffsetX and clipOffsetY makes the packed position absolute. With
        // clipOffsetX = 10 and a packed x of 30, offsetX is 20, and clipOffsetX is 30 after the push.
        int offsetY = ((int) (packed >> 32) & 0xffff) - clipOffsetY;
        int offsetX = ((int) (packed >> 48) & 0xffff) - clipOffsetX;
        pushClip(offsetX + x, offsetY + y, width, height, offsetX, offsetY);
    }

    // Pops the current clip region and restores the previous one.
    static final void popClip() {
        // Each frame holds six ints: x, y, offsetX, offsetY, width, height. Dropping two skips
        // this frame's size, and the parent's width and height are then read from just below it,
        // so a frame must exist under the one being popped.
        clipStackTop -= 2;
        int offsetY = clipStack[--clipStackTop];
        int offsetX = clipStack[--clipStackTop];
        int y = clipStack[--clipStackTop];
        int x = clipStack[--clipStackTop];
        int height = AppTHQindi.clipHeight = clipStack[clipStackTop - 1];
        int width = clipWidth = clipStack[clipStackTop - 2];
        // The translate undoes the one made by the push, and the clip is reapplied at the parent's
        // size.
        screenGraphics.translate(-x, -y);
        setClip(screenGraphics, 0, 0, width, height);
        clipOffsetX -= offsetX;
        clipOffsetY -= offsetY;
    }

    // Clears the current clip area to black.
    private static void clearClip(int unused) {
        screenGraphics.setColor(0);
        fillRect(screenGraphics, 0, 0, clipWidth, AppTHQindi.clipHeight);
    }

    /**
     * Text is placed inside the current clip area. RIGHT wins over HCENTER, and BOTTOM over
     * VCENTER over BASELINE. BASELINE moves y only when byte 0 of the font data is 1. Null text
     * returns 0.
     */
    private static int drawText(int font, String text, int anchor) {
        if (text == null) {
            return 0;
        }
        int x = 0;
        int y = 0;

        if ((anchor & Graphics.RIGHT) != 0) {
            x += clipWidth;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x += clipWidth >> 1;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y += AppTHQindi.clipHeight;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y += AppTHQindi.clipHeight >> 1;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            byte[] fontData = fontDescriptors[font];
            if (fontData[0] == 1) {
                y += spriteHeight(fontData[7]) + fontData[3] + fontData[5];
            }
        }

        return drawText(font, text, x, y, anchor);
    }

    // Packs x, y, width and height into one long, 16 bits each.
    private static long packRect(int x, int y, int width, int height) {
        // width is shifted as an int before widening. It must stay below 32768, and height must
        // not be negative, or sign extension overwrites the x and y bits.
        return (long) x << 48 | (long) y << 32 | width << 16 | height;
    }

    static final int unpackWidth(long packed) {
        return (int) (packed >> 16) & 0xffff;
    }

    static final int unpackHeight(long packed) {
        return (int) packed & 0xffff;
    }

    // Pushes a clip region onto the stack and moves the graphics origin into it.
    private static final void pushClip(int x, int y, int width, int height, int offsetX, int offsetY) {
        // This frame layout must match the reads in popClip(). The 72-entry stack holds 12 nested
        // frames, and a 13th push throws.
        clipStack[clipStackTop++] = x;
        clipStack[clipStackTop++] = y;
        clipStack[clipStackTop++] = offsetX;
        clipStack[clipStackTop++] = offsetY;
        clipStack[clipStackTop++] = width;
        clipWidth = width;
        clipStack[clipStackTop++] = height;
        AppTHQindi.clipHeight = height;
        screenGraphics.translate(x, y);
        intersectClip(screenGraphics, 0, 0, width, height);
        // clipOffsetX and clipOffsetY hold the sum of the offsets of all open frames.
        clipOffsetX += offsetX;
        clipOffsetY += offsetY;
    }

    /**
     * Only kind-1 slots are queued, as type 2, which plays on channel 1, at volume 100.
     */
    private static void playMusic(int slot, int unused, int param) {
        if (sounds[slot] != null && sounds[slot].channel == 1) {
            queueSound(2, slot, 100, param);
        }
    }

    /**
     * While this type 7 command is queued, the requeue check in runPlayCommand(int) never resumes a preempted
     * sound.
     */
    private static void queueStopAll() {
        queueSound(7, 63, 0, 0);
    }

    /**
     * True when any of the three channels is enabled.
     */
    private static boolean isAnyChannelOn() {
        return channelEnabled[1] || channelEnabled[2] || channelEnabled[0];
    }

    static final boolean isMusicOn() {
        return channelEnabled[1];
    }

    private static final void queueSound(int type, int slot, int volume, int param) {
        int command = packCommand(type, slot, volume, param);
        // Commands are dropped without notice once 16 are queued.
        if (soundQueueSize < 16) {
            soundQueue[soundQueueSize++] = command;
        }
    }

    // Sound command layout: type in bits 28-31, slot in 22-27, volume in 15-21, parameter in 0-14.
    private static final int packCommand(int type, int slot, int volume, int param) {
        // Each field must fit its bits: param 15, volume 7, slot 6 (63 is the widest). Decoding
        // uses an arithmetic shift, so type must stay below 8 to come back unchanged.
        return type << 28 | slot << 22 | volume << 15 | param;
    }

    /**
     * -1 matches any type or slot. Matched entries are zeroed in place and soundQueueSize is left unchanged.
     */
    private static final void cancelCommands(int count, int type, int slot) {
        for (int index = 0; index < count; index++) {
            if ((type == -1 || (soundQueue[index] & 0xf0000000) >> 28 == type)
                    && (slot == -1 || (soundQueue[index] & 0xfc00000) >> 22 == slot)) {
                soundQueue[index] = 0;
            }
        }
    }

    private static final void stopAllSounds() {
        for (int index = 0; index < 1; index++) {
            if (soundPlayers[index] != null && soundPlayers[index].isBusy()) {
                soundPlayers[index].stop();
            }
        }
        channelSlot[1] = -1;
    }

    /**
     * Play commands use type 1 to 3 on channel type - 1. When soundPaused is set or the channel is off,
     * the result is true only for non-looping sounds.
     */
    private static final boolean runPlayCommand(int command) {
        int slot = (command & 0xfc00000) >> 22;
        int volume = (command & 0x3f8000) >> 15;
        int param = command & 0x7fff;
        int type = (command & 0xf0000000) >> 28;
        int channel = type - 1;
        if (sounds[slot] == null) {
            return true;
        }
        if (type == 1) {
            if (soundPaused) {
                return true;
            }
        } else {
            // A sound already recorded on channel 1 or 2 only has its volume changed.
            if (slot == channelSlot[1] || slot == channelSlot[2]) {
                if (soundPaused) {
                    return false;
                }
                SoundPlayer player = findBusyPlayer(slot);
                if (player != null) {
                    player.setVolume(volume);
                    return true;
                }
                return false;
            }
            // A busy player already holding this slot is kept, with a new volume, and recorded for
            // the channel.
            for (int index = 0; index < 1; index++) {
                if (soundPlayers[index] != null && soundPlayers[index].isBusy() && soundPlayers[index].getSound().slot == slot) {
                    findBusyPlayer(slot).setVolume(volume);
                    channelSlot[channel] = slot;
                    return true;
                }
            }
        }
        if (!soundPaused) {
            if (channelEnabled[channel] && channelLevel[channel] != 0) {
                // The running sound on this channel is kept, and the command dropped, when its
                // player's getPriority() exceeds the new slot's priority.
                if (channel != 0 && channelSlot[channel] != -1 && findBusyPlayer(channelSlot[channel]).getPriority() > sounds[slot].priority) {
                    return true;
                }
                SoundPlayer target = null;
                for (int index = 0; index < 1; index++) {
                    SoundPlayer player = soundPlayers[index];
                    // An idle player that already holds this slot's data starts directly. Any
                    // other idle player becomes the target.
                    if (player != null && !player.isBusy()) {
                        if (player.getSound() == sounds[slot]) {
                            if (player.play(param, volume)) {
                                if (channel != 0) {
                                    channelSlot[channel] = slot;
                                }
                                return true;
                            }
                            return false;
                        }
                        target = player;
                    }
                }
                // With no idle player, a busy one is preempted. Kind-0 sounds give way to an equal
                // or lower priority, and other kinds need a strictly lower one when the new sound
                // is kind 0.
                if (target == null) {
                    Sound info = sounds[slot];
                    int priority = info.priority;
                    int kind = info.channel;
                    int victim = -1;
                    int best = Integer.MAX_VALUE;
                    for (int index = 0; index < 1; index++) {
                        if (soundPlayers[index] != null && soundPlayers[index].isBusy()) {
                            int playingPriority = soundPlayers[index].getPriority();
                            int playingKind = soundPlayers[index].getSound().channel;
                            if (playingKind == 0 && playingPriority <= priority && playingPriority <= best
                                    || playingKind != 0 && kind == 0 && playingPriority < priority && playingPriority < best
                                    || playingKind != 0 && kind != 0 && playingPriority <= priority && playingPriority < best) {
                                victim = index;
                            }
                        }
                    }
                    if (victim != -1) {
                        boolean looping = soundPlayers[victim].getSound().looping;
                        int victimSlot = soundPlayers[victim].getSound().slot;
                        int victimKind = soundPlayers[victim].getSound().channel;
                        int victimVolume = soundPlayers[victim].volume;
                        // The victim is stopped through the stop type for its kind, 4 + kind,
                        // before its player is reused.
                        runStopCommand(packCommand(victimKind + 4, victimSlot, 0, 0));
                        // Only a looping victim of a different kind is resumed, at the volume it
                        // had. A same-kind victim is simply replaced.
                        if (looping && victimKind != kind) {
                            // Resume the interrupted sound later unless a command already handles it
                            boolean requeue = true;
                            for (int queued = 0; queued < soundQueueSize; queued++) {
                                int queuedType = (soundQueue[queued] & 0xf0000000) >> 28;
                                int queuedSlot = (soundQueue[queued] & 0xfc00000) >> 22;
                                if (queuedType == 7 || queuedType == victimKind + 4 && (queuedSlot == 63 || queuedSlot == victimSlot)
                                        || queuedType == victimKind + 1 && queuedSlot == victimSlot) {
                                    requeue = false;
                                    break;
                                }
                            }
                            if (requeue) {
                                queueSound(victimKind + 1, victimSlot, victimVolume, 0);
                            }
                        }
                        target = soundPlayers[victim];
                    }
                }
                if (target != null) {
                    // The sound data is assigned before starting, so the player plays the new
                    // slot.
                    target.setSound(sounds[slot]);
                    if (target.play(param, volume)) {
                        if (channel != 0) {
                            channelSlot[channel] = slot;
                        }
                        return true;
                    }
                    return false;
                }
                return false;
            }
        }
        return !sounds[slot].looping;
    }

    /**
     * Stop types 4 to 6 map to channels 0 to 2. Slot 63 stops every busy player of that kind.
     */
    private static final void runStopCommand(int command) {
        int slot = (command & 0xfc00000) >> 22;
        int channel = ((command & 0xf0000000) >> 28) - 4;
        for (int index = 0; index < 1; index++) {
            if (soundPlayers[index] != null && soundPlayers[index].isBusy() && soundPlayers[index].getSound().channel == channel
                    && (slot == 63 || soundPlayers[index].getSound().slot == slot)) {
                soundPlayers[index].stop();
            }
        }
        if (channel != 0) {
            channelSlot[channel] = -1;
        }
    }

    /**
     * Layout: 3 skipped bytes, a slot count, then per slot a presence flag and, if present, six
     * field bytes and, for unlinked slots, a size int and the data. offset follows the stream
     * position, so dataOffset points at the size int.
     */
    private static void loadSoundTable() {
        if (!audioParsed) {
            try {
                DataInputStream stream = new DataInputStream(instance.getClass().getResourceAsStream("/audio"));
                stream.skipBytes(3);
                int count = stream.readUnsignedByte();
                int offset = 4;
                for (int slot = 0; slot < count; slot++) {
                    // The presence byte is counted for empty slots too.
                    offset++;
                    if (stream.readBoolean()) {
                        boolean looping = stream.readBoolean();
                        int kind = stream.readUnsignedByte();
                        int priority = stream.readUnsignedByte();
                        int volume = stream.readUnsignedByte();
                        boolean flag = stream.readBoolean();
                        byte link = stream.readByte();
                        offset += 6;
                        // A linked slot reuses its source's offset, so the source must be an
                        // earlier slot. Otherwise the exception ends parsing.
                        int source = link;
                        if (link == -1) {
                            source = slot;
                        }
                        int dataOffset = offset;
                        if (source != slot) {
                            dataOffset = sounds[source].dataOffset;
                        }
                        sounds[slot] = new Sound(slot, kind, priority, volume, looping, flag, source, dataOffset);
                        if (link == -1) {
                            int size = stream.readInt();
                            stream.skipBytes(size);
                            offset += size + 4;
                        }
                    }
                }
                stream.close();
                // Players are only created after a complete parse. On any exception the soundPlayers
                // entries stay null, and audioParsed is still set, so loading is never retried.
                for (int index = 0; index < 1; index++) {
                    soundPlayers[index] = new MidiPlayer();
                }
            } catch (Exception ignored) {}
            audioParsed = true;
        }
    }

    private static final byte[] readSoundData(Sound info) {
        try {
            // Data is read forward only: streamPos is the current stream position, and a backward skip
            // does not move, so calls must come in rising dataOffset order. With dataOffset = 11 and a size of
            // 100, streamPos becomes 115, just past the data.
            loadStream.skipBytes(info.dataOffset - streamPos);
            int size = loadStream.readInt();
            byte[] data = new byte[size];
            readBytes(loadStream, data, 0, size);
            streamPos = info.dataOffset + 4 + size;
            return data;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static final boolean isPendingLink(int source, int slot) {
        return soundData[slot] == null && sounds[slot] != null && sounds[slot].source == source;
    }

    /**
     * Loads one slot per call and returns true once all 19 are done, then closes the stream. Slots
     * go in index order, which matches the rising data offsets readSoundData() depends on.
     */
    private static boolean loadNextSound() {
        if (loadIndex < 19) {
            boolean needed = isSoundInMask(loadIndex);
            boolean load = soundData[loadIndex] == null && needed;
            boolean linked = false;
            for (int next = loadIndex + 1; next < 19; next++) {
                if (isPendingLink(loadIndex, next)) {
                    linked = true;
                    break;
                }
            }
            if (load || linked) {
                Object data;
                // Once slot loadIndex has data, it is handed to the linked slots instead of being read
                // again. A linked slot whose source has no data yet triggers a single read.
                if (!load && (!linked || soundData[loadIndex] != null)) {
                    data = soundData[loadIndex];
                } else {
                    data = readSoundData(sounds[loadIndex]);
                }
                if (load) {
                    soundData[loadIndex] = data;
                }
                // Every later slot that names loadIndex as its source shares the same array object.
                if (linked) {
                    for (int next = loadIndex + 1; next < 19; next++) {
                        if (isPendingLink(loadIndex, next)) {
                            soundData[next] = data;
                        }
                    }
                }
            }
            if (needed) {
                loadProgress[1]++;
            }
            loadIndex++;
        }
        if (loadIndex == 19) {
            if (loadStream != null) {
                try {
                    loadStream.close();
                } catch (Exception ignored) {}
                loadStream = null;
            }
            return true;
        }
        return false;
    }

    /**
     * Only channels 1 and 2 are handled. The recorded sound is stopped, and a looping one is
     * queued to play again at its current volume.
     */
    static final void restartChannel(int channel) {
        if (channel != 1 && channel != 2) {
            return;
        }
        int slot = channelSlot[channel];
        if (slot == -1) {
            return;
        }
        Sound info = sounds[slot];
        if (info == null) {
            return;
        }
        SoundPlayer player = findBusyPlayer(slot);
        if (player == null) {
            return;
        }
        int volume = player.volume;
        queueSound(channel + 4, 63, 0, 0);
        if (info.looping) {
            queueSound(channel + 1, slot, volume, 0);
        }
    }

	private static boolean isSoundInMask(int id) {
		return sounds[id] != null && (getTableValue(7, id, 0) & loadMask) != 0;
	}

	private static final SoundPlayer findBusyPlayer(int id) {
		// soundPlayers holds one entry, so only that one is checked.
		for (int pass = 0; pass < 1; pass++) {
			SoundPlayer entry;
			Sound owner;
			if ((entry = soundPlayers[0]) != null && entry.getSound() != null && (owner = entry.getSound()).slot == id && entry.isBusy())
				return entry;
		}
		return null;
	}

	private static final void setChannelEnabled(boolean active, int channel) {
		// Enabling restores the value saved on the last disable, or 1 if none was saved; disabling
		// saves it and zeroes the slot.
		if (active != channelEnabled[channel])
			if ((channelEnabled[channel] = active) == true) {
				if (savedChannelLevel[channel] != 0)
					channelLevel[channel] = savedChannelLevel[channel];
				else
					channelLevel[channel] = 1;
				if (channel != 0)
					for (int pass = 0; pass < 1; pass++) {
						Sound owner;
						if (soundPlayers[0] != null && soundPlayers[0].getSound() != null && (owner = soundPlayers[0].getSound()).channel == channel) {
							soundPlayers[0].resume();
							channelChanged[channel] = true;
						}
					}
			} else {
				savedChannelLevel[channel] = channelLevel[channel];
				channelLevel[channel] = 0;
				// Slot 0 has no entry to notify, so it takes this branch instead.
				if (channel == 0) {
					queueSound(4, 63, 0, 0);
					return;
				}
				for (int pass = 0; pass < 1; pass++) {
					Sound owner;
					if (soundPlayers[0] != null && soundPlayers[0].getSound() != null && (owner = soundPlayers[0].getSound()).channel == channel) {
						soundPlayers[0].pause(false);
						channelChanged[channel] = false;
					}
				}
			}
	}

	private static String getString(int id) {
		if (id < 0)
			return null;
		return strings[id];
	}

	private static String getItemLabel(int id) {
		// String ids for this lookup start at 20.
		return strings[id + 20];
	}

	// Reads the string table header and records where each string's length field lies.
	private static void indexStrings() {
		try {
			DataInputStream dataInputStream = new DataInputStream(
					instance.getClass().getResourceAsStream(new StringBuffer().append('/').append(languageCode).toString()));
			dataInputStream.readUnsignedByte();
			dataInputStream.readUnsignedByte();
			dataInputStream.readUnsignedByte();
			int count = dataInputStream.readUnsignedShort();
			// Three header bytes and the two-byte count come first, so the first entry starts at
			// byte 5.
			int position = 5;
			for (int entry = 0; entry < count; entry++) {
				int id = dataInputStream.readUnsignedShort();
				position += 2;
				// Stores the offset of the length field, never below 7, so zero in stringOffsets means the
				// id is absent from the table.
				stringOffsets[id] = position;
				int length = dataInputStream.readUnsignedShort();
				dataInputStream.skipBytes(length);
				position += length + 2;
			}
			dataInputStream.close();
		} catch (Exception e) {
		}
	}

	// Drops strings outside the current mask and counts the ones still to be read.
	private static int pruneStrings() {
		// Strings outside the mask are released; missing counts only ids that have an offset.
		int missing = 0;
		for (int id = 0; id < 134; id++)
			if ((getTableValue(5, id, 0) & loadMask) != 0) {
				if (strings[id] == null && stringOffsets[id] != 0)
					missing++;
			} else
				strings[id] = null;
		return missing;
	}

	private static void openStringStream() {
		if (loadStream == null) {
			loadStream = new DataInputStream(
					instance.getClass().getResourceAsStream(new StringBuffer().append('/').append(languageCode).toString()));
			// Restarts at stream offset 0; loadIndex is set to -1 so nextStringIndex() lands on the first
			// id in the mask that has an offset.
			streamPos = 0;
			loadIndex = -1;
			nextStringIndex();
		}
	}

	// Reads the next missing string; returns true once the table is finished.
	private static boolean loadNextString() {
		boolean loaded = false;
		while (loadIndex < 134 && !loaded)
			try {
				// streamPos must equal the stream position here; the skip only moves forward, so
				// length-field offsets must grow as the id grows, the order in which nextStringIndex() visits
				// them.
				loadStream.skipBytes(stringOffsets[loadIndex] - streamPos);
				int length = loadStream.readUnsignedShort();
				if (strings[loadIndex] == null) {
					strings[loadIndex] = loadStream.readUTF();
					loadProgress[1]++;
					loaded = true;
				} else
					loadStream.skipBytes(length);
				// The body of length bytes holds a readUTF record with its own two-byte prefix, so
				// the next position is the offset, plus two, plus that length.
				streamPos = stringOffsets[loadIndex] + 2 + length;
				nextStringIndex();
			} catch (Exception e) {
			}
		if (loadIndex == 134) {
			try {
				loadStream.close();
			} catch (Exception e) {
			}
			loadStream = null;
			return true;
		}
		return false;
	}

	// Checks every string against the limits in "/$check" and collects the ones that do not fit.
	private static void toggleStringCheck() {
		// A second call clears the report, calls requestRedraw(true) and returns, so the check alternates.
		if (checkReport != null) {
			checkReport = null;
			requestRedraw(true);
			return;
		}
		// Loads every string with an all-ones mask for the check, then restores the caller's mask
		// and reloads, dropping the extra strings again.
		int savedMask = loadMask;
		loadMask = -1;
		pruneStrings();
		openStringStream();
		while (!loadNextString())
			;
		StringBuffer stringBuffer = new StringBuffer();
		try {
			DataInputStream dataInputStream = new DataInputStream(instance.getClass().getResourceAsStream("/$check"));
			short id = dataInputStream.readShort();
			while (id != -1) {
				int maxWidth = dataInputStream.readUnsignedShort();
				int maxHeight = dataInputStream.readUnsignedShort();
				int fontId = dataInputStream.readUnsignedByte();
				int altFontId = dataInputStream.readUnsignedByte();
				byte mode = dataInputStream.readByte();
				boolean wrapped = mode == 1;
				boolean singleLine = mode == 2;
				String string = getString(id);
				if (string != null) {
					int result;
					if (fontDescriptors[fontId][0] == 1 && hasMissingGlyph(string, fontId))
						result = checkMissingGlyph;
					else if (fontDescriptors[altFontId][0] == 1 && hasMissingGlyph(string, altFontId))
						result = checkMissingGlyph;
					else {
						int fontHeight = getLineHeight(fontId);
						if (wrapped) {
							if (canBreakLines(string, maxWidth, altFontId, fontId))
								result = wrapText(maxWidth, maxHeight, string, altFontId, fontId) > maxHeight ? checkOverflow : 0;
							else
								result = checkUnbreakable;
						} else if (singleLine) {
							if (canBreakLines(string, maxWidth, altFontId, fontId))
								result = fontHeight > maxHeight ? checkOverflow : 0;
							else
								result = checkUnbreakable;
						} else {
							byte[] record;
							int height = fontDescriptors[fontId][0] == 1 ? spriteHeight((record = fontDescriptors[fontId])[7]) - record[6] : fontHeight;
							int width = measureText(fontId, string);
							// A limit of zero means that dimension is not checked.
							if ((width > maxWidth && maxWidth > 0) || (height > maxHeight && maxHeight > 0))
								result = checkOverflow;
							else
								result = 0;
						}
					}
					// Each failing string is reported as "id:code", where checkOverflow marks an overflow,
					// checkMissingGlyph a font match and checkUnbreakable a string that cannot be broken within the width.
					if (result != 0) {
						if (stringBuffer.length() != 0)
							stringBuffer.append(", ");
						stringBuffer.append(id);
						stringBuffer.append(':');
						stringBuffer.append(result);
					}
				}
				id = dataInputStream.readShort();
			}
			dataInputStream.close();
			System.gc();
			try {
				Thread.sleep(50L);
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		loadMask = savedMask;
		pruneStrings();
		openStringStream();
		while (!loadNextString())
			;
		checkReport = stringBuffer.toString();
	}

	private static void drawCheckReport(Graphics graphics, int width, int height) {
		if (checkReport != null)
			if (checkReport.length() > 0) {
				graphics.setColor(16711680);
				fillRect(graphics, 0, 0, width, height);
				graphics.setColor(16777215);
				int length = checkReport.length();
				Font font = graphics.getFont();
				int start = 0;
				int line = 0;
				int lineHeight = font.getHeight();
				while (start < length) {
					int count = length - start;
					int lineLength;
					measure: {
						int spaceIndex;
						if ((spaceIndex = checkReport.indexOf(32, start)) >= 0) {
							// Adds whole words while the line still fits; count keeps the trailing
							// space, and a remainder with no space is drawn on one line.
							while (font.substringWidth(checkReport, start, spaceIndex - start) < width && spaceIndex < length) {
								count = spaceIndex - start + 1;
								if ((spaceIndex = checkReport.indexOf(32, spaceIndex + 1)) < 0) {
									spaceIndex = length;
									if (font.substringWidth(checkReport, start, spaceIndex - start) < width) {
										lineLength = length - start;
										break measure;
									}
								}
							}
						}
						lineLength = count;
					}
					graphics.drawSubstring(checkReport, start, lineLength, 0, line * lineHeight, 0);
					start += lineLength;
					line++;
				}
			} else {
				// An empty report draws a green bar over the top half instead of text.
				graphics.setColor(65280);
				fillRect(graphics, 0, 0, width, height >> 1);
			}
	}

	private static void nextStringIndex() {
		loadIndex++;
		while (loadIndex < 134 && ((getTableValue(5, loadIndex, 0) & loadMask) == 0 || stringOffsets[loadIndex] == 0))
			loadIndex++;
	}

	private static final boolean canBreakLines(String str, int maxWidth, int altFontId, int fontId) {
		int length = str.length();
		int position = 0;
		int state = -1;
		int fitted;
		while (position < length && (fitted = measureLine(state = pickLineFont(state, str, position, altFontId, fontId), maxWidth, str,
				position)) != 0 && (position += fitted) < length) {
			char breakChar = str.charAt(position - 1);
			// Every break between fitted chunks must fall after a space, hyphen, soft hyphen (173)
			// or '|'; any other break fails the whole string.
			if (breakChar != ' ' && breakChar != '-' && breakChar != 173 && breakChar != '|')
				return false;
		}
		return true;
	}

	// Replaces "\\uXXXX" escapes with the characters they stand for.
	private static String unescapeUnicode(String str) {
		int last = -2;
		StringBuffer stringBuffer = new StringBuffer();
		if (str != null) {
			int escapeIndex = str.indexOf("\\u");
			int length = str.length();
			while (escapeIndex < length && escapeIndex >= 0) {
				if (escapeIndex > 0)
					stringBuffer.append(str.substring(last >= 0 ? last + 6 : 0, escapeIndex));
				stringBuffer.append(String.valueOf(
						(char) Integer.parseInt(str.substring(escapeIndex + 2, escapeIndex + 6).trim(), 16)));
				last = escapeIndex;
				escapeIndex = str.indexOf("\\u", escapeIndex + 1);
			}
			if (last >= 0)
				stringBuffer.append(str.substring(last + 6));
			else if (last == -2)
				stringBuffer.append(str);
		}
		return stringBuffer.toString();
	}

	private static int abs(int value) {
		return value < 0 ? -value : value;
	}

	static final int max(int first, int second) {
		return first > second ? first : second;
	}

	static final int min(int first, int second) {
		return first < second ? first : second;
	}

	private static int clamp(int value, int low, int high) {
		if (value < low)
			return low;
		if (value > high)
			return high;
		return value;
	}

	// Integer square root.
	private static int squareRoot(int value) {
		int root = 0;
		// Starting at 4^14, the result is the exact floor root for values below 2^30; squareRoot(10) is
		// 3.
		for (int bit = 268435456; bit != 0; bit >>= 2) {
			int trial = root + bit;
			root >>= 1;
			if (trial <= value) {
				value -= trial;
				root += bit;
			}
		}
		return root;
	}

	private static int randomBelow(int bound) {
		return abs(Clock.randomInt()) % bound;
	}

	// Replaces the placeholder "{<number>}" whose number matches with the given text.
	private static void fillPlaceholder(StringBuffer stringBuffer, int number, String str) {
		for (int start = 0; start < stringBuffer.length(); start++)
			if (stringBuffer.charAt(start) == '{') {
				int value = 0;
				int pos = start + 1;
				while (pos < start + 5 && pos < stringBuffer.length()) {
					int digit;
					if ((digit = stringBuffer.charAt(pos) - 48) < 0 || digit >= 10) {
						// 48 + 77 is '}', so this matches a closed placeholder of up to three
						// digits, e.g. "{12}" for number 12.
						if (digit == 77 && value == number) {
							stringBuffer.delete(start, ++pos);
							stringBuffer.insert(start, str);
							// Moves past the inserted text so it is never scanned for
							// placeholders.
							start += str.length() - 1;
						}
						break;
					}
					value = value * 10 + digit;
					pos++;
				}
			}
	}

	// Returns the comma separated field with the given index.
	private static String getListItem(String str, int field, char separator) {
		int length = str.length();
		int start = 0;
		while (start < length) {
			int end;
			if ((end = str.indexOf(44, start)) == -1)
				end = length;
			if (field == 0)
				return str.substring(start, end);
			start = end + 1;
			field--;
		}
		return null;
	}

	private static int countBits(int value) {
		int count = 0;
		// The loop ends when the bit shifts past bit 31, so all 32 bits are counted.
		for (int bit = 1; bit != 0; bit <<= 1)
			if ((value & bit) != 0)
				count++;
		return count;
	}

	private static int keyDirectionX(int keys) {
		// Opposite keys pressed together cancel to 0.
		return ((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1);
	}

	private static int keyDirectionY(int keys) {
		return ((keys & 4) == 0 ? 0 : 1) + ((keys & 1) == 0 ? 0 : -1);
	}

	private static long packVector(int high, int low) {
		// The low word is masked so a negative low does not fill the high half; packVector(1, -1) is
		// 0x1FFFFFFFF.
		return ((long) high) << 32 | low & 0xFFFFFFFFL;
	}

	private static int vectorAngle(long packed) {
		if (packed == 0L)
			return 0;
		int x = (int) (packed >> 32);
		int y = (int) packed;
		int absY = y < 0 ? -y : y;
		int angle = x >= 0 ? 64 - atan(divideFixed(x - absY, x + absY)) : 192 - atan(divideFixed(x + absY, absY - x));
		// A turn is 512 steps, and negative y mirrors the angle; the zero vector returns 0.
		if (y < 0)
			angle = 512 - angle;
		return angle;
	}

	private static int readResource(String path) {
		int read = 0;
		try {
			DataInputStream dataInputStream = new DataInputStream(instance.getClass().getResourceAsStream(path));
			// A single read may fill only part of ioBuffer; the count read is returned, or 0 on
			// failure.
			read = dataInputStream.read(ioBuffer);
			dataInputStream.close();
		} catch (Exception e) {
		}
		return read;
	}

	private static int readBytes(DataInputStream dataInputStream, byte[] buffer, int offset, int length) throws IOException {
		dataInputStream.readFully(buffer, offset, length);
		return length;
	}

	private static void drawSprite(Graphics graphics, int sprite, int x, int y) {
		drawSprite(graphics, sprite, x, y, 0);
	}

	private static void drawSprite(Graphics graphics, int sprite, int x, int y, int frame) {
		drawSprite(graphics, sprite, spriteData[sprite], x, y, frame);
	}

	private static int spriteWidth(int sprite) {
		return spriteData[sprite][6] & 0xFF;
	}

	private static int spriteHeight(int sprite) {
		return spriteData[sprite][7] & 0xFF;
	}

	private static Image getFrameImage(int sprite, int frame) {
		return images[frameImageIndex(sprite, frame)];
	}

	private static void loadSprites() {
		try {
			DataInputStream dataInputStream = new DataInputStream(instance.getClass().getResourceAsStream("/outfits"));
			dataInputStream.skipBytes(3);
			imageCount = dataInputStream.readUnsignedShort();
			imageHeaders = new byte[imageCount][];
			imageNeeded = new byte[imageCount];
			images = new Image[imageCount];
			for (int image = 0; image < imageCount; image++) {
				byte[] header = new byte[6];
				// Only bytes 2 to 4 come from the file; 0, 1 and 5 are filled from the sprite info
				// below.
				readBytes(dataInputStream, header, 2, 3);
				imageHeaders[image] = header;
			}
			int spriteCount = dataInputStream.readUnsignedShort();
			for (int sprite = 0; sprite < spriteCount; sprite++) {
				byte[] info = new byte[9];
				readBytes(dataInputStream, info, 0, 9);
				int partCount = dataInputStream.readByte() & 0xFF;
				byte[] parts = new byte[partCount << 2];
				readBytes(dataInputStream, parts, 0, partCount << 2);
				int frameCount = dataInputStream.readUnsignedShort();
				byte[] frames = new byte[frameCount << 1];
				readBytes(dataInputStream, frames, 0, frameCount << 1);
				// Layout: 9 info bytes, part count, 4 bytes per part, 2-byte frame count, 2 bytes
				// per frame; 3 parts and 2 frames give 28 bytes.
				byte[] record = new byte[10 + (partCount << 2) + 2 + (frameCount << 1)];
				spriteData[sprite] = record;
				System.arraycopy(info, 0, record, 0, 9);
				record[9] = (byte) partCount;
				System.arraycopy(parts, 0, record, 10, partCount << 2);
				record[10 + (partCount << 2)] = (byte) (frameCount >> 8);
				record[10 + (partCount << 2) + 1] = (byte) frameCount;
				System.arraycopy(frames, 0, record, 10 + (partCount << 2) + 2, frameCount << 1);
				int count = spriteFrameCount(sprite);
				for (int frame = 0; frame < count; frame++) {
					int imageIndex = frameImageIndex(sprite, frame);
					imageHeaders[imageIndex][0] = info[0];
					imageHeaders[imageIndex][1] = info[1];
					imageHeaders[imageIndex][5] = info[8];
				}
			}
			int paletteCount = dataInputStream.readUnsignedShort();
			palettes = new byte[paletteCount][];
			for (int palette = 0; palette < paletteCount; palette++) {
				int size = dataInputStream.readUnsignedShort() * 3;
				byte[] colors = new byte[size];
				readBytes(dataInputStream, colors, 0, size);
				palettes[palette] = colors;
			}
			dataInputStream.close();
		} catch (Exception e) {
		}
	}

	private static boolean loadNextImage() {
		boolean loaded;
		// Stops after one image is created, so loading can be spread over several calls.
		for (loaded = false; loadIndex < imageCount && !loaded;)
			loaded = decodeImageEntry();
		if (loadIndex == imageCount) {
			try {
				loadStream.close();
			} catch (Exception e) {
			}
			loadStream = null;
			return true;
		}
		return false;
	}

	// Decodes the next image; returns true when an image was created.
	private static boolean decodeImageEntry() {
		boolean loaded = false;
		try {
			if (loadStream == null)
				(loadStream = new DataInputStream(instance.getClass().getResourceAsStream("/images"))).skipBytes(5);
			int key = imageBlockKey(loadIndex);
			// When the pixel source changes and no image of the previous source was built, its
			// block is still unread and must be skipped to stay aligned.
			if (loadIndex != 0 && key != imageBlockKey(loadIndex - 1)) {
				blockBuffered = false;
				if (blockPending) {
					blockWidth = loadStream.readUnsignedShort();
					blockHeight = loadStream.readUnsignedShort();
					loadStream.skipBytes(blockWidth * blockHeight);
				}
				blockPending = true;
			}
			// A run of images with the same key shares one pixel block, which is decoded again
			// with each image's own palette and transform.
			boolean reuse = canReuseBlock(key, loadIndex);
			if (imageNeeded[loadIndex] == 1 && images[loadIndex] == null) {
				blockPending = false;
				byte[] header;
				int palette = ((header = imageHeaders[loadIndex])[0] & 0xFF) << 8 | header[1] & 0xFF;
				int transform = header[2] & 0xFF;
				if (!reuse) {
					blockWidth = loadStream.readUnsignedShort();
					blockHeight = loadStream.readUnsignedShort();
					blockBuffered = true;
					blockPixels = ioBuffer;
					readBytes(loadStream, blockPixels, 0, blockWidth * blockHeight);
				}
				byte[] colors = palettes[palette];
				Image created = null;
				// A nonzero value here leaves the slot null but still counts it as loaded.
				if ((header[5] & 0xFF) <= 0) {
					int width = blockWidth;
					int height = blockHeight;
					boolean rotated = decodePixels(rgbBuffer, blockPixels, width, height, colors, null, transform);
					// A rotating transform swaps the output width and height.
					created = Image.createRGBImage(rgbBuffer, rotated ? height : width, rotated ? width : height,
							true);
				}
				loadProgress[1]++;
				images[loadIndex] = created;
				loaded = true;
			}
		} catch (Exception e) {
		}
		// Advances on every call, even after an exception, so a failing image is skipped rather
		// than retried.
		loadIndex++;
		return loaded;
	}

	// True when the pixels already read belong to this image's source and were used for an earlier image.
	private static boolean canReuseBlock(int key, int index) {
		return blockBuffered && index > 0 && key == imageBlockKey(index - 1)
				&& ((images[index - 1] != null) || canReuseBlock(key, index - 1));
	}

	private static int imageBlockKey(int index) {
		byte[] header;
		return ((header = imageHeaders[index])[3] & 0xFF) << 8 | header[4] & 0xFF;
	}

	private static int spriteFrameCount(int sprite) {
		byte[] record;
		int offset = 10 + (((record = spriteData[sprite])[9] & 0xFF) << 2);
		return (record[offset] & 0xFF) << 8 | record[offset + 1] & 0xFF;
	}

	private static int frameImageIndex(int sprite, int frame) {
		byte[] record;
		int offset = 10 + (((record = spriteData[sprite])[9] & 0xFF) << 2);
		// The frame wraps modulo the frame count; with 2 frames, frame 5 reads entry 1.
		int entry = offset + 2 + (frame % ((record[offset] & 0xFF) << 8 | record[offset + 1] & 0xFF) << 1);
		return (record[entry] & 0xFF) << 8 | record[entry + 1] & 0xFF;
	}
    
    private static final void drawSprite(final Graphics g, final int sprite, final byte[] record, final int x, final int y, final int frame) {
        int cx = x + record[4];
        int cy = y + record[5];
        final int w = record[6] & 0xFF;
        final int h = record[7] & 0xFF;
        final byte align = record[2];
        final int numFrames = record[9] & 0xFF;
        final int shapeMode;
        // Any nonzero mode draws a plain shape through drawBoxShape or drawBarShape and returns
        // without touching an image or the frame table.
        if ((shapeMode = (record[8] & 0xFF)) > 0) {
            switch (shapeMode) {
                case 1: {
                    drawBoxShape(15325355, g, cx, cy, w, h, frame);
                    break;
                }
                case 2: {
                    drawBoxShape(16777215, g, cx, cy, w, h, frame);
                    break;
                }
                case 3: {
                    drawBarShape(16777215, g, cx, cy, w, h, frame);
                    break;
                }
                case 4: {
                    drawBarShape(16777215, g, cx, cy, w, h, frame);
                    break;
                }
            }
            return;
        }
        final int delay;
        final byte packedDelay;
        // The high bit of record[3] scales the remaining seven bits by ten, so 0x83 gives 30 ticks
        // per frame and 0x03 gives 3.
        if (((packedDelay = record[3]) & 0x80) != 0x0) {
            delay = (packedDelay & 0x7F) * 10;
        }
        else {
            delay = (packedDelay & 0x7F);
        }
        int actualFrame = frame;
        int trans = 0;
        if (numFrames > 0) {
            final int entryOffset;
            // Each frame entry is four bytes from offset 10 (image frame, transform, dx, dy), and
            // each entry lasts delay ticks. With delay 3, 4 frames and frame 14, the entry is 14/3
            // = 4, 4 % 4 = 0, so the bytes are read from offset 10.
            final byte frameByte = record[entryOffset = 10 + (((frame / delay) % numFrames) << 2)];
            final byte transByte = record[entryOffset + 1];
            cx += record[entryOffset + 2];
            cy += record[entryOffset + 3];
            actualFrame = (frameByte & 0xFF);
            trans = transByte;
        }
        // Cut the frame out of a sheet only when the image is larger than one w x h cell
        boolean cutFromSheet = true;
        Image srcImg = null;
        if (record.length <= 10 + (numFrames << 2) + 2 + 3) {
            srcImg = getFrameImage(sprite, 0);
            final int imgW = srcImg.getWidth();
            final int imgH = srcImg.getHeight();
            // A zero w or h would divide by zero in the column count below. An image that already
            // fits one cell, upright or turned, is drawn whole.
            if (w == 0 || h == 0 || imgW <= w && imgH <= h || imgH <= w && imgW <= h) {
                cutFromSheet = false;
            }
        }
        else {
            cutFromSheet = false;
        }
        if (cutFromSheet) {
            // The RIGHT, HCENTER, BOTTOM and VCENTER bits are turned into a top-left position,
            // because drawRegion below is given TOP|LEFT (20).
            if ((align & Graphics.RIGHT) > 0) {
                cx -= w;
            }
            else if ((align & Graphics.HCENTER) > 0) {
                cx -= w >> 1;
            }
            if ((align & Graphics.BOTTOM) > 0) {
                cy -= h;
            }
            else if ((align & Graphics.VCENTER) > 0) {
                cy -= h >> 1;
            }
            final int maxW = max(w, srcImg.getWidth());
            final int cols = maxW / w;
            // The cell is found in a grid that is at least one column wide. With a 64 px sheet, w
            // 16, h 16 and frame 5, that is 4 columns, so the source is (16, 16). The source y
            // wraps at the sheet height.
            g.drawRegion(srcImg, actualFrame % cols * w, actualFrame / cols * h % srcImg.getHeight(), w, h, trans, cx, cy, Graphics.TOP | Graphics.LEFT);
        }
        else {
            final Image frameImage = getFrameImage(sprite, actualFrame);
            if (trans == 0) {
                g.drawImage(frameImage, cx, cy, align);
            }
            else {
                int anchor = align;
                final int imgW = frameImage.getWidth();
                final int imgH = frameImage.getHeight();
                // drawRegion does not accept HCENTER/VCENTER, so convert them to LEFT/TOP
                if ((anchor & Graphics.HCENTER) != 0) {
                    anchor = (anchor & ~Graphics.HCENTER) | Graphics.LEFT;
                    // Transforms 4 to 7 swap width and height, so the half offset comes from the
                    // other dimension.
                    cx -= ((trans > 3) ? imgH : imgW) >> 1;
                }
                if ((anchor & Graphics.VCENTER) != 0) {
                    anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
                    cy -= ((trans > 3) ? imgW : imgH) >> 1;
                }
                g.drawRegion(frameImage, 0, 0, imgW, imgH, trans, cx, cy, anchor);
            }
        }
    }
    
    private static int drawText(final int fontId, final String s, final int x, final int y, final int align) {
        return drawText(fontId, AppTHQindi.screenGraphics, s, 0, s.length(), x, y, align);
    }
    
    /**
     * Only fonts whose first byte is 1 are drawn here, and others return 0. data must be a String
     * or a char[]. Returns the advance in pixels.
     */
    private static int drawText(final int fontId, final Graphics g, final Object data, final int start, final int len, int x, final int y, final int align) {
        if (fontDescriptors[fontId][0] == 1) {
            if (len == 0) {
                return 0;
            }
            final byte[] fontParams = fontDescriptors[fontId];
            final boolean isString = data instanceof String;
            int drawY = y + fontParams[3];
            final byte glyphSprite = fontParams[7];
            final byte overlaySprite = fontParams[9];
            final boolean hasOverlay = fontParams[8] != 0;
            final int lineHeight = getBitmapLineHeight(fontId);
            final int cellWidth = spriteWidth(glyphSprite);
            final byte overlayDy = fontParams[6];
            if ((align & Graphics.RIGHT) > 0) {
                x -= measureBitmapText(fontId, data, start, len);
            }
            else if ((align & Graphics.HCENTER) > 0) {
                x -= measureBitmapText(fontId, data, start, len) >> 1;
            }
            if ((align & Graphics.BOTTOM) > 0) {
                drawY -= lineHeight;
            }
            else if ((align & Graphics.VCENTER) > 0) {
                drawY -= lineHeight >> 1;
            }
            else if ((align & Graphics.BASELINE) > 0) {
                // 0x40 is BASELINE, placed fontParams[4] above the line bottom.
                drawY -= lineHeight - fontParams[4];
            }
            final int startX = x;
            int spacing = 0;
            for (int i = start; i < start + len; ++i) {
                final int drawX = x + spacing;
                final char ch = (isString ? ((String)data).charAt(i) : ((char[])data)[i]);
                final int glyphIdx = getGlyphIndex(fontId, ch);
                spacing = getCharSpacing(fontId, ch);
                // -2 marks a char that draws a red box in place of a glyph. -1 draws nothing but
                // still advances.
                if (glyphIdx == -2) {
                    g.setColor(16711680);
                    fillRect(g, drawX, drawY, cellWidth, lineHeight);
                }
                else if (glyphIdx != -1) {
                    drawSprite(g, glyphSprite, drawX, drawY, glyphIdx);
                    if (hasOverlay) {
                        final byte charMap = fontDescriptors[fontId][11];
                        final short[] ranges = overlayRanges[charMap];
                        final int range = findRange(ranges, ch);
                        final byte overlayIdx = range >= 0 ? overlayIndices[charMap][ranges[range * 3 + 2] + ch - ranges[range * 3]] : -1;
                        if (overlayIdx != -1) {
                            drawSprite(g, overlaySprite, drawX, drawY + overlayDy, overlayIdx);
                        }
                    }
                }
                x = drawX + measureBitmapChar(fontId, ch);
                // A trailing unmapped char keeps its spacing in the returned width.
                if (glyphIdx == -1 && i == start + len - 1) {
                    x += spacing;
                }
            }
            if (len == 0) {
                return 0;
            }
            return x - startX;
        }
        return 0;
    }
    
    private static int measureChar(final int fontId, char c) {
        if (fontDescriptors[fontId][0] == 1) {
            return measureBitmapChar(fontId, c);
        }
        return 0;
    }
    
    private static int measureText(final int fontId, final Object data) {
        if (data instanceof String) {
            return measureText(fontId, data, 0, ((String)data).length());
        }
        return measureText(fontId, data, 0, ((char[])data).length);
    }
    
    private static int measureText(final int fontId, final Object data, final int start, final int len) {
        if (fontDescriptors[fontId][0] == 1) {
            return measureBitmapText(fontId, data, start, len);
        }
        return 0;
    }
    
    static final int getLineHeight(final int fontId) {
        if (fontDescriptors[fontId][0] == 1) {
            return getBitmapLineHeight(fontId);
        }
        return 0;
    }
    
    /**
     * True if any char outside the markup set ({, }, |, soft hyphen) maps to the box glyph.
     */
    private static boolean hasMissingGlyph(final String s, final int fontId) {
        for (int sLen = s.length(), i = 0; i < sLen; ++i) {
            final char c = s.charAt(i);
            if (c != '{' && c != '}' && c != '|' && c != '\u00ad') {
                final int glyphIdx = getGlyphIndex(fontId, c);
                if (glyphIdx == -2) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Reads a range table at pos: a 2-byte total, a range count, then per range its first and last
     * char followed by last-first+1 bytes. At most 8 ranges fit in the 27 shorts. ranges[26] is the
     * last char of the final range, so ranges must be ascending. A nonpositive total leaves both
     * slots unset. Returns the offset after the table.
     */
    private static final int readRangeTable(final int fontId, final byte[][] data, final short[][] charRanges, int pos) {
        final short totalBytes = readShort(ioBuffer, pos);
        pos += 2;
        if (totalBytes > 0) {
            // 8 ranges of (first, last, offset), then count, lowest and highest char
            final short[] ranges = new short[27];
            int offset = 0;
            charRanges[fontId] = ranges;
            data[fontId] = new byte[totalBytes];
            final byte rangeCount = ioBuffer[pos++];
            for (int j = 0; j < rangeCount; ++j) {
                final short start = readShort(ioBuffer, pos);
                pos += 2;
                final short end = readShort(ioBuffer, pos);
                pos += 2;
                final int len = end - start + 1;
                System.arraycopy(ioBuffer, pos, data[fontId], offset, len);
                pos += len;
                ranges[j * 3] = start;
                ranges[j * 3 + 1] = end;
                ranges[j * 3 + 2] = (short)offset;
                offset += len;
            }
            ranges[24] = rangeCount;
            ranges[25] = ranges[0];
            ranges[26] = ranges[3 * (rangeCount - 1) + 1];
        }
        return pos;
    }
    
    private static void loadFonts() {
        readResource("/fnt");
        int pos = 3;
        final int fontCount = ioBuffer[pos++];
        glyphRanges = new short[fontCount][];
        glyphIndices = new byte[fontCount][];
        overlayRanges = new short[fontCount][];
        overlayIndices = new byte[fontCount][];
        for (int j = 0; j < fontCount; ++j) {
            pos += 2;
            pos = readRangeTable(j, glyphIndices, glyphRanges, pos);
            pos = readRangeTable(j, overlayIndices, overlayRanges, pos);
            for (int language = 0; language < languageCount; ++language) {
                final int overrideCount = ioBuffer[pos];
                ++pos;
                for (int k = 0; k < overrideCount; ++k) {
                    // Only the block of language languageIndex overrides glyph and overlay indices.
                    // Other languages' blocks are skipped at four bytes per entry.
                    if (language == languageIndex) {
                        final char c = (char)(((ioBuffer[pos] & 0xFF) << 8 | (ioBuffer[pos + 1] & 0xFF)) & 0xFFFF);
                        pos += 2;
                        final byte glyph = ioBuffer[pos];
                        ++pos;
                        final byte overlay = ioBuffer[pos];
                        ++pos;
                        final int glyphRange = findRange(glyphRanges[j], c);
                        glyphIndices[j][glyphRanges[j][glyphRange * 3 + 2] + c - glyphRanges[j][glyphRange * 3]] = glyph;
                        final int overlayRange = findRange(overlayRanges[j], c);
                        overlayIndices[j][overlayRanges[j][overlayRange * 3 + 2] + c - overlayRanges[j][overlayRange * 3]] = overlay;
                    }
                    else {
                        pos += 4;
                    }
                }
            }
        }
        final int descriptorCount = ioBuffer[pos++];
        widthRanges = new short[descriptorCount][];
        widthValues = new byte[descriptorCount][];
        for (int fontId = 0; fontId < descriptorCount; ++fontId) {
            pos += 2;
            final short descriptorLen = readShort(ioBuffer, pos);
            pos += 2;
            // Only widthRanges and widthValues are sized by descriptorCount; fontDescriptors keeps its length.
            fontDescriptors[fontId] = new byte[descriptorLen];
            System.arraycopy(ioBuffer, pos, fontDescriptors[fontId], 0, descriptorLen);
            pos += descriptorLen;
            if (fontDescriptors[fontId][0] == 1 && fontDescriptors[fontId][10] == 1) {
                pos = readRangeTable(fontId, widthValues, widthRanges, pos);
            }
        }
        // Only the first two descriptors can get a device font, and only when their first byte is
        // 0.
        for (int k = 0; k < 2; ++k) {
            if (fontDescriptors[k][0] == 0) {
                final byte style = fontDescriptors[k][1];
                // The style byte packs the face (0x60), style (0x7) and size (0x18) masks of
                // Font.getFont.
                deviceFonts[k] = Font.getFont(style & 0x60, style & 0x7, style & 0x18);
            }
        }
    }
    
    /**
     * Linear scan of the ranges[24] ranges. Returns -1 when c lies in none.
     */
    private static int findRange(final short[] ranges, final char c) {
        for (int i = 0; i < ranges[24]; ++i) {
            if (c >= ranges[i * 3] && c <= ranges[i * 3 + 1]) {
                return i;
            }
        }
        return -1;
    }
    
    private static final int getGlyphIndex(final int fontId, final char c) {
        final byte charMap = fontDescriptors[fontId][11];
        final short[] mapRanges = glyphRanges[charMap];
        final int range = findRange(mapRanges, c);
        if (range >= 0) {
            return glyphIndices[charMap][mapRanges[range * 3 + 2] + c - mapRanges[range * 3]];
        }
        return -1;
    }
    
    private static final int measureBitmapChar(final int fontId, final char c) {
        int range = 0;
        final byte[] fontParams = fontDescriptors[fontId];
        final short[] mapRanges = glyphRanges[fontParams[11]];
        final short[] widthTable = widthRanges[fontId];
        // Chars outside the span from the lowest to the highest mapped char have no width. Chars
        // in gaps between ranges still get one.
        if (c < mapRanges[25] || c > mapRanges[26]) {
            return 0;
        }
        if (fontParams[10] != 0 && (range = findRange(widthTable, c)) >= 0) {
            // With a per-char table the width is the stored value minus fontParams[1] plus the base
            // cell width. Without one it is just the base width. widthTable is read only when
            // fontParams[10] is nonzero.
            return widthValues[fontId][widthTable[range * 3 + 2] + c - widthTable[range * 3]] - fontParams[1] + spriteWidth(fontParams[7]);
        }
        return spriteWidth(fontParams[7]);
    }
    
    private static final int getCharSpacing(final int fontId, final char c) {
        final byte[] fontParams = fontDescriptors[fontId];
        final short[] mapRanges = glyphRanges[fontParams[11]];
        if (c >= mapRanges[25] && c <= mapRanges[26]) {
            // Inside the span the gap is fontParams[1] minus the cell width. Outside it, a negative
            // fontParams[2] falls back to the cell width.
            return fontParams[1] - spriteWidth(fontParams[7]);
        }
        if (fontParams[2] < 0) {
            return spriteWidth(fontParams[7]);
        }
        return fontParams[2];
    }
    
    /**
     * Walks backwards so the last visible char is known first, and every char before it adds its
     * spacing. "ab" with width 8 and spacing 1 gives 17. Pipes and {...} markup add nothing.
     */
    private static final int measureBitmapText(final int fontId, final Object data, final int start, final int len) {
        if (len == 0) {
            return 0;
        }
        char ch = '\0';
        final String s = (data instanceof String) ? ((String)data) : null;
        final char[] chars = (s == null) ? ((char[])data) : null;
        int lineWidth = 0;
        int lastVisible = -1;
        for (int i = len - 1; i >= 0; --i) {
            ch = ((s != null) ? s.charAt(start + i) : chars[start + i]);
            if (ch == '|') {
                continue;
            }
            if (ch == '}') {
                // skip the markup back to its opening brace
                do {
                    --i;
                } while (i >= 0 && ((s != null) ? s.charAt(start + i) : chars[start + i]) != '{');
            }
            else {
                if (lastVisible == -1) {
                    lastVisible = i;
                }
                lineWidth += measureBitmapChar(fontId, ch);
                if (i < lastVisible) {
                    lineWidth += getCharSpacing(fontId, ch);
                }
            }
        }
        return lineWidth;
    }
    
    private static final int getBitmapLineHeight(final int fontId) {
        final byte[] fontParams = fontDescriptors[fontId];
        return spriteHeight(fontParams[7]) + fontParams[3] + fontParams[4];
    }
    
    private static void showNextFont() {
        // Moves to the next font. After the second, fontViewerId resets to -1, fontViewerText is cleared
        // and requestRedraw(true) runs.
        if (++fontViewerId >= 2) {
            fontViewerId = -1;
            fontViewerText = null;
            requestRedraw(true);
            return;
        }
        // Fonts that are not bitmap, or whose glyph or overlay image is missing, are skipped by
        // recursing to the next one.
        if (fontDescriptors[fontViewerId][0] != 1 || getFrameImage(fontDescriptors[fontViewerId][7], 0) == null || getFrameImage(fontDescriptors[fontViewerId][9], 0) == null) {
            showNextFont();
            return;
        }
        final short[] mapRanges = glyphRanges[fontDescriptors[fontViewerId][11]];
        final StringBuffer buf = new StringBuffer();
        // Collects every char that has a real glyph.
        for (int j = 0; j < mapRanges[24]; ++j) {
            for (int ch = mapRanges[j * 3]; ch <= mapRanges[j * 3 + 1]; ++ch) {
                final int glyphIdx = getGlyphIndex(fontViewerId, (char)ch);
                if (glyphIdx != -1 && glyphIdx != -2) {
                    buf.append((char)ch);
                }
            }
        }
        fontViewerText = buf.toString();
    }
    
    /**
     * The first check that passes wins, in the order 1, 4, 8, 2. Returns 0 if none pass.
     */
    static final int getHeldDirection() {
        if (isUpHeld(false)) {
            return 1;
        }
        if (isDownHeld(false)) {
            return 4;
        }
        if (isLeftHeld(false)) {
            return 8;
        }
        if (isRightHeld(false)) {
            return 2;
        }
        return 0;
    }
    
    /**
     * A non-negative keyCode tests bit keyCode of heldKeys, a negative one bit -keyCode of heldNegativeKeys.
     */
    private static boolean isKeyHeld(final int keyCode) {
        if (keyCode >= 0) {
            if ((heldKeys & 1L << keyCode) > 0L) {
                return true;
            }
        }
        else if ((heldNegativeKeys & 1L << -keyCode) > 0L) {
            return true;
        }
        return false;
    }
    
    private static boolean isActionHeld(final int action) {
        if ((heldActions & 1L << action) > 0L) {
            return true;
        }
        return false;
    }
    
    private static void clearAction(final int action) {
        heldActions &= ~(1L << action);
    }
    
    private static void clearHeldKeys() {
        heldKeys = 0L;
        heldNegativeKeys = 0L;
    }
    
    static final int b_3(final int value, final int unused) {
        final int now = appClock.elapsed();
        final int pressTime = keyPressTime;
        final int releaseTime = keyReleaseTime;
        // Returns -keyPressTime only when value is keyPressTime and either keyPressTime is below
        // keyReleaseTime or appClock.elapsed() is less than 800 past keyPressTime.
        if (value == pressTime && (pressTime < releaseTime || now - pressTime < 800)) {
            return -pressTime;
        }
        return pressTime;
    }
    
    /**
     * Key press handler: updates the held bitmasks, collects '*'...'#' digit codes, then passes
     * the key on.
     */
    static final void handleKeyPress(int keyCode)
    {
        
        // -36 and -37 call suspendApp() before the lock is taken.
        if (keyCode == 0xFFFFFFDC || keyCode == 0xFFFFFFDB)
        {
            suspendApp();
        }
        
        synchronized (gameLock)
        {
            
            pressLoopCount = mainLoopCount;
            
            if (keyCode == 0)
            {
                return;
            }
            
            keyPressTime = appClock.elapsed();
            
            // Key codes 0..63 use bits of heldKeys and releasedKeys, codes -1..-63 bits of heldNegativeKeys and
            // releasedNegativeKeys; other codes set no bit. A press sets the held bit and clears the released one.
            if (keyCode >= 0 && keyCode <= 63)
            {
                heldKeys |= 1L << keyCode;
                releasedKeys &= ~(1L << keyCode);
            }
            else if (keyCode < 0 && keyCode >= -63)
            {
                heldNegativeKeys |= 1L << -keyCode;
                releasedNegativeKeys &= ~(1L << -keyCode);
            }
            
            // While isPaused() holds, only key -6 does anything more, and every key skips the
            // game-action and digit handling below.
            if (isPaused())
            {
                if (keyCode == -6)
                {
                    resumeApp(false);
                }
                return;
            }
            else
            {
                if (keyCode == -6)
                {
                    if (fireSlotItem(0))
                    {
                        return;
                    }

                    if (fireSlotItem(5))
                    {
                        return;
                    }
                }
                else if (keyCode == -7)
                {
                    if (fireSlotItem(1))
                    {
                        return;
                    }

                    if (fireSlotItem(3))
                    {
                        return;
                    }
                }
                else if (keyCode == 0)
                {
                    if (fireSlotItem(3))
                    {
                        return;
                    }
                }
            }
            
            int key;
            // Canvas.FIRE is 8 and is turned into 0 here, so bit 8 of heldActions and releasedActions comes
            // only from keys accepted by isFireKey.
            if ((key = getGameAction(keyCode)) == Canvas.FIRE)
            {
                key = 0;
            }
            if (isFireKey(keyCode))
            {
                key = Canvas.FIRE;
            }
            
            if (key != 0)
            {
                heldActions |= 1L << key;
                releasedActions &= ~(1L << key);
            }
            
            // '*' starts a digit sequence, '#' applies it
            switch (keyCode)
            {
                case Canvas.KEY_STAR:
                    keySequence = 0;
                    break;
                    
                case Canvas.KEY_POUND:
                    
                    final AppTHQindi game = instance;
                    final int sequence = keySequence;
                    if (cheatsEnabled)
                    {
                        boolean cheatApplied = true;
                        switch (sequence)
                        {
                            case 10018:
                                game.unlockedLevels = 0xFFFF;
                                break;
                            case 13921:
                            case 13922:
                            case 13923:
                            case 13924:
                                // The low nibble is the last digit typed, so these four codes pass
                                // 1 to 4 (13921 & 0xF = 1).
                                game.setCurrentDoor(sequence & 0xF);
                                break;
                            case 17219:
                                pendingEvent = 0x42;
                                break;
                            case 18022:
                                instance.invulnerable = !instance.invulnerable;
                                break;
                            case 18035:
                                instance.redEffects = !instance.redEffects;
                                // falls through: this toggle leaves cheatsUsed unchanged
                            default:
                                cheatApplied = false;
                                break;
                            case 29303:
                                if (game.inChase)
                                {
                                    game.markDoorDone(instance.getCurrentDoor());
                                    newItemSlot = instance.getCurrentDoor();
                                }
                                pendingEvent = 0x41;
                                break;
                            case 30310:
                                pendingEvent = 0x44;
                                break;
                        }
                        // A recognised code sets cheatsUsed; nothing in this switch clears it.
                        cheatsUsed |= cheatApplied;
                    }
                    // Checked whether or not cheatsEnabled is set; typing 8,7,8 gives 0x878 and toggles memoryTestBuffer
                    // between a fresh 2048-byte buffer and null.
                    if (keySequence == 0x878)
                    {
                        if (memoryTestBuffer == null)
                            memoryTestBuffer = new byte[0x800];
                        else
                            memoryTestBuffer = null;
                        memoryTestTime = appClock.elapsed();
                    }
                    if (keySequence == 0x787 && languageCode != null)
                        toggleStringCheck();
                    // 872 is 0x368, reached by typing 3,6,8.
                    if (keySequence == 872)
                        showNextFont();
                    // -1 keeps every high bit set, so digits typed after '#' without a new '*'
                    // match no code until eight digits have shifted those bits out.
                    keySequence = -1;
                    break;
                    
                case Canvas.KEY_NUM0:
                case Canvas.KEY_NUM1:
                case Canvas.KEY_NUM2:
                case Canvas.KEY_NUM3:
                case Canvas.KEY_NUM4:
                case Canvas.KEY_NUM5:
                case Canvas.KEY_NUM6:
                case Canvas.KEY_NUM7:
                case Canvas.KEY_NUM8:
                case Canvas.KEY_NUM9:
                    // Each digit is one hex nibble, so *,1,2,# leaves keySequence = 0x12 = 18; only the last
                    // eight digits survive the shift.
                    keySequence <<= 4;
                    keySequence |= keyCode - '0';
                    break;
                    
                default:
                    break;
            }
            
            if (handlePendingEvent()) {
                return;
            }
            if (key != 0 && ((key == Canvas.FIRE && fireSlotAndClearKeys(5)) || (key == -8 && fireSlotAndClearKeys(4)) || handleEvent(-key))) {
                return;
            }
            handleEvent(63);
        }
    }
    
    /**
     * Key release handler.
     */
    static final void handleKeyRelease(int keyCode)
    {
        
        synchronized (gameLock)
        {
            if (keyCode == 0)
            {
                return;
            }
            
            keyReleaseTime = appClock.elapsed();
            
            // pressLoopCount is set to mainLoopCount on every press, so until mainLoopCount moves past it
            // a release is recorded in the released masks and the held bit stays set; a quick press and
            // release is then still seen as a press.
            if (mainLoopCount > pressLoopCount)
            {
                if (keyCode >= 0 && keyCode <= 63)
                {
                    heldKeys &= ~(1L << keyCode);
                }
                else if (keyCode < 0 && keyCode >= -63)
                {
                    heldNegativeKeys &= ~(1L << -keyCode);
                }
            }
            else
            {
                if (keyCode >= 0 && keyCode <= 63)
                {
                    releasedKeys |= 1L << keyCode;
                }
                else if (keyCode < 0 && keyCode >= -63)
                {
                    releasedNegativeKeys |= 1L << -keyCode;
                }
            }
            
            int key;
            if ((key = getGameAction(keyCode)) == Canvas.FIRE)
            {
                key = 0;
            }
            if (isFireKey(keyCode))
            {
                key = Canvas.FIRE;
            }
            
            if (key != 0)
            {
                if (mainLoopCount > pressLoopCount)
                {
                    heldActions &= ~(1L << key);
                }
                else
                {
                    releasedActions |= 1L << key;
                }
            }
        }
    }
    
    private static int getGameAction(int keyCode)
    {
        
        // Code 0 reports FIRE; -6 and -7 report no action without asking the canvas.
        if (keyCode == 0)
        {
            return Canvas.FIRE;
        }
        else if (keyCode == -6)
        {
            return 0;
            
        }
        else if (keyCode == -7)
        {
            return 0;
            
        }
        else
        {
            return canvas.getGameAction(keyCode);
        }
    }
    
    /**
     * Record 1 is read into the shared buffer ioBuffer, which must hold the longest layout: 84 bytes
     * for a full game store (3 flag bytes, 17 bytes of fields, 64 bytes for levelCoins). A missing store,
     * an empty store or any exception passes the name to instance.applyStoreDefaults instead.
     */
    private static void loadRecordStore(String recordStoreName)
    {
        RecordStore rs = null;
        try
        {
            
            if ((rs = RecordStore.openRecordStore(recordStoreName, false)) == null)
            {
                instance.applyStoreDefaults(recordStoreName);
                return;
            }
            
            if (rs.getNumRecords() == 0)
            {
                rs.closeRecordStore();
                instance.applyStoreDefaults(recordStoreName);
                return;
            }
            
            rs.getRecord(1, ioBuffer, 0);
            int i = 0;
            
            final byte[] data = ioBuffer;
            final AppTHQindi game = instance;
            
            // The "indila" store holds a single byte, languageIndex.
            if (recordStoreName.equals("indila"))
            {
                languageIndex = data[i++];
            }
            else
            {
                // Field order here must match the writes in saveRecordStore(String).
                game.storyStarted = readBoolean(data, i++);
                final int value = data[i++];
                // setChannelEnabled(..., 1) runs only when channelLevel[1] crosses between zero and non-zero;
                // any other change just flags channelChanged[1].
                if (channelLevel[1] != value)
                {
                    final int current = channelLevel[1];
                    if (value == 0 && current != 0)
                        setChannelEnabled(false, 1);
                    else if (value != 0 && current == 0)
                        setChannelEnabled(true, 1);
                    else
                        channelChanged[1] = true;
                    channelLevel[1] = value;
                }
                cheatsUsed = readBoolean(data, i++);
                game.savedSoundLevel = channelLevel[1];
                
                if (game.storyStarted)
                {
                    game.unlockedLevels = readInt(data, i);
                    i += 4;
                    // chapter is read as a signed byte and doorProgress as a signed short, so only -128..127 and
                    // -32768..32767 survive a save and load.
                    game.chapter = data[i++];
                    game.doorProgress = readShort(data, i);
                    i += 2;
                    game.storyTime = readInt(data, i);
                    i += 4;
                    game.bestStoryTime = readInt(data, i);
                    i += 4;
                    savedHubItemTaken = readBoolean(data, i++);
                    hubFacingRight = readBoolean(data, i++);
                    for (int k = 0; k < 16; k++)
                    {
                        game.levelCoins[k] = readInt(data, i);
                        i += 4;
                    }
                }
                else
                {
                    // Without the storyStarted flag the remaining fields are not read and
                    // game.resetProgress(false, true) runs instead.
                    game.resetProgress(false, true);
                }
            }
            
            rs.closeRecordStore();
            
        }
        catch (Exception e)
        {
            if (rs != null)
            {
                try
                {
                    rs.closeRecordStore();
                }
                catch (Exception closeFailed)
                {
                }
            }
            instance.applyStoreDefaults(recordStoreName);
        }
    }
    
    /**
     * Writes the same layouts loadRecordStore(String) reads; any exception is dropped, leaving the earlier
     * record as it was.
     */
    private static void saveRecordStore(String recordStoreName)
    {
        int length;
        RecordStore rs = null;
        try
        {
            
            length = 0;
            
            final AppTHQindi game = instance;
            final byte[] data = ioBuffer;
            int pos = 0;
            
            if (recordStoreName.equals("indila"))
            {
                data[pos++] = (byte) languageIndex;
                
                length = pos;
            }
            else
            {
                pos = writeBoolean(data, pos, game.storyStarted);
                pos = writeByte(data, pos, channelLevel[1]);
                pos = writeBoolean(data, pos, cheatsUsed);
                
                if (game.storyStarted)
                {
                    pos = writeInt(data, pos, game.unlockedLevels);
                    pos = writeByte(data, pos, game.chapter);
                    final int shortValue = game.doorProgress;
                    data[pos++] = (byte) (shortValue >> 8);
                    data[pos++] = (byte) shortValue;
                    pos = writeInt(data, pos, game.storyTime);
                    pos = writeInt(data, pos, game.bestStoryTime);
                    // hubItemTaken latches savedHubItemTaken to true both in memory and in the saved byte.
                    if (hubItemTaken)
                        savedHubItemTaken = true;
                    pos = writeBoolean(data, pos, savedHubItemTaken);
                    pos = writeBoolean(data, pos, hubFacingRight);
                    for (int k = 0; k < 16; k++)
                    {
                        pos = writeInt(data, pos, game.levelCoins[k]);
                    }
                }
                length = pos;
            }
            
            // On a fresh store addRecord yields record 1, the one setRecord and loadRecordStore(String) use.
            if ((rs
                    = RecordStore.openRecordStore(recordStoreName,
                            true)).getNumRecords() == 0)
            {
                rs.addRecord(ioBuffer, 0, length);
            }
            else
            {
                rs.setRecord(1, ioBuffer, 0, length);
            }
            
            rs.closeRecordStore();
            
        }
        catch (Exception e)
        {
            if (rs != null)
            {
                try
                {
                    rs.closeRecordStore();
                }
                catch (Exception closeFailed)
                {
                }
            }
        }
    }
    
    private static boolean readBoolean(byte[] data,
            int pos)
    {
        // Any non-zero byte reads as true.
        if (data[pos] == 0)
            return false;
        else
            return true;
    }
    
    private static int readInt(byte[] data,
            int pos)
    {
        // The top byte is left unmasked because its sign lands in bit 31 anyway; bytes
        // 0x00,0x00,0x01,0x00 give 256.
        return (data[pos] << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
    }
    
    private static short readShort(byte[] data,
            int pos)
    {
        // Signed result: bytes 0xFF,0xFE give -2.
        return (short) ((data[pos] << 8) | (data[pos + 1] & 0xFF));
    }
    
    private static int writeBoolean(byte[] data,
            int pos,
            boolean value)
    {
        data[pos++] = (byte) (value ? 1 : 0); return pos;
    }
    
    private static int writeByte(byte[] array,
            int offset,
            int value)
    {
       array[offset++] = (byte) value; return offset;
    }
    
    /** Serialize `val` as 4 big-endian bytes to buf[pos..pos+3];
     *  returns pos+4. */
    private static int writeInt(byte[] buf, int pos, int val)
    {
        buf[pos++] = (byte) (val >> 24);
        buf[pos++] = (byte) (val >> 16);
        buf[pos++] = (byte) (val >> 8);
        buf[pos++] = (byte) val; return pos;
    }
    
    /** Read column `col` of row `row` from table `table` of the embedded
     *  indexed int[] tables: index = stride[table]*row + col. */
    private static int getTableValue(int table, int row, int col)
    {
        return tableValues[table][tableColumns[table] * row + col];
    }
    
    /** Fixed-point multiply: (first*second) >> 12. */
    private static int multiplyFixed(int first, int second)
    {
        // 4096 stands for 1.0; the long product avoids int overflow, e.g. multiplyFixed(8192, 6144) = 12288
        // (2.0 * 1.5 = 3.0). The shift rounds toward negative infinity.
        return (int) (((long) first * second) >> 12);
    }
    
    /** Fixed-point divide: (dividend << 12) / divisor. */
    private static int divideFixed(int dividend, int divisor)
    {
        // divideFixed(4096, 8192) = 2048 (1.0 / 2.0 = 0.5); divisor = 0 throws ArithmeticException.
        return (int) ((((long) dividend) << 12) / divisor);
    }
    
    /** Fixed-point square root with 12 fractional bits. */
    private static int sqrtFixed(int value)
    {
        // Shifting by 12 first gives the root 12 fractional bits: sqrtFixed(16384) = 8192, i.e. sqrt(4.0)
        // = 2.0. A negative value gives 0.
        long num = ((long) value) << 12;
        long result = 0;
        // value << 12 stays below 2^43, so 2^42 is the highest power of four needed.
        long bit = 1L << 42;
        while (bit != 0)
        {
            long next = result + bit;
            result >>= 1;
            if (next <= num)
            {
                num -= next;
                result += bit;
            }
            bit >>= 2;
        }
        return (int) result;
    }
    
    /** Cubic polynomial of a 12-bit fixed-point value. */
    private static int atan(int x)
    {
        // Result is close to 80*X - 16*X^3 with X = x / 4096, as a plain integer: atan(4096) = 64,
        // atan(0) = 0. x * 327664 leaves the int range once |x| exceeds 6553.
        return -((65519 * (x * (x * x >> 12) >> 12) >> 12) - (x * 327664 >> 12)) >> 12;
    }
    
    /** Load an image from the application resources, or null on failure. */
    private static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Decodes a palette-indexed pixel buffer into an ARGB int[] and resolves
     * the orientation/transform flag (bits 0-1 of {@code dstFlags}).
     *
     * @param dst      destination ARGB pixels (width*height ints)
     * @param indices  source palette indices, width*height bytes (row-major)
     * @param width    pixels per row when the axes are not swapped
     * @param height   number of rows when the axes are not swapped
     * @param colors   palette, 3 bytes RGB per index
     * @param alpha    optional alpha table: a big-endian count of indices
     *                 with their own alpha, then one alpha byte per index
     *                 from offset 8; may be null
     * @param dstFlags transform flags; bits 0-1 equal to 1 or 3 swap the axes
     * @return flag indicating whether axes were swapped
     */
    private static final boolean decodePixels(int[] dst, byte[] indices, int width, int height, byte[] colors, byte[] alpha, int dstFlags)
    {
        
        int alphaThreshold = 0;
        if (alpha != null)
        {
            
            // Bytes 0-3 give how many low indices take their alpha from the table; bytes 4-7 are
            // not read here.
            alphaThreshold = ((alpha[0] & 255) << 24)
                    | ((alpha[1] & 255) << 16)
                    | ((alpha[2] & 255) << 8)
                    | (alpha[3] & 255);
        }
        
        // The swap only changes the loop shape; indices and dst are both addressed as base + col,
        // so pixels are copied in the same linear order.
        boolean swapped = (dstFlags & 3) == 1 || (dstFlags & 3) == 3;
        int rowLength = swapped ? height : width;
        int rows = swapped ? width : height;
        
        for (int row = 0; row < rows; row++)
        {
            
            for (int col = 0; col < rowLength; col++)
            {
                
                final int base = row * rowLength;
                final int index = indices[base + col] & 0xFF;
                final int colorPos = index * 3;
                int alphaBits;
                
                // Below the threshold alpha comes from the table; past it index 0 is fully
                // transparent and every other index opaque. With no table the threshold is 0, so
                // alpha is never read.
                if (index < alphaThreshold)
                {
                    alphaBits = (alpha[index + 8] & 255) << 24;
                }
                else if (index != 0)
                {
                    alphaBits = 0xFF000000;
                }
                else
                {
                    alphaBits = 0;
                }
                
                dst[base + col] = alphaBits |
                        ((colors[colorPos] & 255) << 16) |
                        ((colors[colorPos + 1] & 255) << 8) |
                        (colors[colorPos + 2] & 255);
            }
        }
        
        return swapped;
    }
    
    private static void setArgbColor(Graphics g,
            int color)
    {
        // Needs the Nokia UI API; the alpha byte of color is used, unlike Graphics.setColor.
        DirectUtils.getDirectGraphics(g).setARGBColor(color);
    }
    
    private static void applyLanguage(int langIndex)
    {
        // The first choice only sets and saves the language; a later change also runs loadFonts()
        // and indexStrings() and drops all 134 cached strings so their memory can be collected.
        boolean wasUnset = languageCode == null;
        selectLanguage(langIndex);
        
        saveRecordStore("indila");
        
        if (!wasUnset)
        {
            
            loadFonts();
            
            indexStrings();
            
            for (int i = 0; i < 134; i++)
            {
                strings[i] = null;
            }
            
            System.gc();
        }
    }
    
    /** Display name of the language at the given position of the language list. */
    private static String getLanguageName(int index)
    {
        // The two lists are matched by position, so a code's index in "en,pl,cs,tr,ru" picks its
        // name.
        return getListItem("English,Polski,\u010ce\u0161tina,T\u00fcrk\u00e7e,\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
                findListIndex("en,pl,cs,tr,ru", getListItem(languageList, index, ',')), ',');
    }
    
    private static int findListIndex(String list,
            String item)
    {
        
        // Linear search returning the first match, or -1.
        final int length = countListItems(list);
        for (int i = 0; i < length; i++)
        {
            if (getListItem(list, i, ',').equals(item))
            {
                return i;
            }
        }
        
        return -1;
    }
    
    private static int countListItems(String list)
    {
        
        int length = 0;
        
        int index = -1;
        do
        {
            
            // Counts every indexOf result except 0, including the final -1, so "a,b,c" counts 3
            // (hits at 1, 3, then -1) and "" counts 1.
            if ((index = list.indexOf(",", index + 1)) != 0)
            {
                length++;
            }
            
        } while (index != -1);
        
        return length;
    }
    
    private static void selectLanguage(int index)
    {
        
        // Wraps only one step past either end: below 0 becomes languageCount - 1 and languageCount
        // or more becomes 0. languageIndex takes the chosen index, which the "indila" store saves.
        if (index < 0)
        {
            index = languageCount - 1;
        }
        else if (index >= languageCount)
        {
            index = 0;
        }
        
        languageCode = getListItem(languageList, languageIndex = index, ',');
    }
    
    /** Snapshot the current clip rectangle into savedClipX, savedClipY, savedClipWidth and savedClipHeight. */
    private static void saveClip(Graphics g)
    {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
    }
    
    /** Restore the clip rectangle previously saved via saveClip(Graphics). */
    private static void restoreClip(Graphics g)
    {
        setClip(g, savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }
    
    /** Set the graphics clip to (x, y, width, height). */
    private static void setClip(Graphics g, int x, int y, int width, int height)
    {
        g.setClip(x, y, width, height);
    }
    
    /** Intersect the graphics clip with (x, y, width, height). */
    private static void intersectClip(Graphics g, int x, int y, int width, int height)
    {
        g.clipRect(x, y, width, height);
    }
    
    /** Draw a line segment between (x1, y1) and (x2, y2) using the
     *  graphics's current color. */
    private static void drawLine(Graphics g, int x1, int y1, int x2, int y2)
    {
        g.drawLine(x1, y1, x2, y2);
    }
    
    /** Draw the outline of a rectangle at (x, y) of size width x height. */
    private static void drawRect(Graphics g, int x, int y, int width, int height)
    {
        g.drawRect(x, y, width, height);
    }
    
    /** Fill a rectangle at (x, y) of size width x height with the graphics's
     *  current color. */
    private static void fillRect(Graphics g, int x, int y, int width, int height)
    {
        g.fillRect(x, y, width, height);
    }
    
    /** Fill the ellipse inside the box at (x, y) of size width x height with
     *  the graphics's current color. */
    private static void fillEllipse(Graphics g, int x, int y, int width, int height)
    {
        g.fillArc(x, y, width, height, 0, 360);
    }
    
    /** Draw a horizontal line at y from x = 0 to x = end; x is not used. */
    private static void drawHorizontalLine(Graphics g, int x, int y, int end)
    {
        g.drawLine(0, y, end, y);
    }
    
    /** Pack red, green and blue components into an RGB int. */
    private static int packRgb(int red, int green, int blue)
    {
        // Components are not masked, so each must be 0 to 255 or it spills into its neighbour.
        return red << 16 | green << 8 | blue;
    }
    
    /** Blend two RGB colors; weight runs from 0 (from) to 256 (to). */
    private static int blendRgb(int from, int to, int weight)
    {
        // Red and blue share one int with an 8-bit gap, so both blend in a single multiply;
        // blendRgb(0x000000, 0xFFFFFF, 128) = 0x7F7F7F. The result has no alpha byte.
        return (from & 0xff00ff) + (((to & 0xff00ff) - (from & 0xff00ff)) * weight >> 8) & 0xff00ff
                | (from & 0xff00) + (((to & 0xff00) - (from & 0xff00)) * weight >> 8) & 0xff00;
    }
    
    private static int scaleColor(int color, int unused)
    {
        // Scales each channel by 255/256, rounding down, so 0xFFFFFF gives 0xFEFEFE; alpha bits
        // are dropped.
        return ((color & 0xff00ff) * 255 & ~0xff00ff | (color & 0xff00) * 255 & 0xff0000) >>> 8;
    }
    
    /** Object referenced by table 0 for the current pageId, or null if none. */
    private static TextBox getPageTextBox()
    {
        int entry;
        // Low byte 1 marks an entry that refers to textBoxes; bits 8-15 give the slot.
        if (((entry = getTableValue(0, pageId, 2)) & 0xff) != 1)
        {
            return null;
        }
        return textBoxes[entry >> 8 & 0xff];
    }
    
    private static void setupTextBox(TextBox textBox, int slot, long bounds, int unused1, int unused2, int action)
    {
        textBox.configure(bounds, 1, 0, action);
        textBoxes[slot] = textBox;
    }
    
    /** Draw text wrapped into lines inside the given box, anchored vertically by the anchor flags. */
    private static void drawWrappedText(Graphics g, int x, int y, int width, int height, String text, int headingFont, int normalFont, int anchor)
    {
        boolean softHyphens = hasSoftHyphen(text);
        int totalHeight = wrapText(width, height, text, headingFont, normalFont);
        int start = 0;
        int font = -1;
        short lineLength;
        // Stops at the first -1 or after 20 lines, matching the layout call.
        for (int line = 0; line < 20 && (lineLength = textLineLengths[line]) >= 0; line++)
        {
            int lineHeight = getLineHeight(font = pickLineFont(font, text, start, headingFont, normalFont));
            if (line == 0)
            {
                if ((anchor & Graphics.VCENTER) != 0)
                {
                    // With height 100, total 40 and line height 10, y moves down by 50 - 20 + 5 =
                    // 35.
                    y = y + (height >> 1) - (totalHeight >> 1) + (lineHeight >> 1);
                }
                else if ((anchor & Graphics.BOTTOM) != 0)
                {
                    // Bottom anchoring ignores the passed y and measures from 0.
                    y = height - totalHeight + lineHeight;
                }
            }
            drawTextLine(g, font, text, start, lineLength, -1, 0, y, anchor, softHyphens, width);
            y += lineHeight;
            start += lineLength;
        }
    }
    
    /** Split text into at most 20 lines stored in textLineLengths (-1 ends the list);
     *  returns the total height, or maxHeight + 1 when all 20 lines are used. */
    private static int wrapText(int width, int maxHeight, String text, int headingFont, int normalFont)
    {
        int totalHeight = 0;
        int pos = 0;
        int line = 0;
        int font = -1;
        int length = text.length();
        // Stops at 20 lines, at the end of the text or once the height reaches maxHeight; the line
        // that crosses maxHeight is still kept. A zero-length line does not advance pos, so then
        // only the line cap or the height ends the loop.
        while (line < 20 && pos < length && totalHeight < maxHeight)
        {
            int lineHeight = getLineHeight(font = pickLineFont(font, text, pos, headingFont, normalFont));
            textLineLengths[line] = (short) measureLine(font, width, text, pos);
            totalHeight += lineHeight;
            pos += textLineLengths[line];
            line++;
        }
        // Twenty lines report maxHeight + 1 even when the text fitted, and textLineLengths then has no -1
        // terminator.
        if (line >= 20)
        {
            return maxHeight + 1;
        }
        for (; line < 20; line++)
        {
            textLineLengths[line] = -1;
        }
        return totalHeight;
    }

	// Measures how many characters of s, starting at start, fit on one line of maxWidth pixels.
	// Inline tags are written as {x}; '|' ends a line.
	static final int measureLine(int font, int maxWidth, String s, int start) {
		int length;
		if ((length = s.length()) >= 1 && start < length) {
			int breakPos = -1;
			int lineEnded = 0;
			int pos = start;
			int kerning = 0;
			findAlignTag(s, start - 2);
			// When an {i} tag is in effect, the measured width starts at 24, the same indent the
			// drawing code adds to x.
			int width = 'i' == alignTag ? 24 : 0;
			while (lineEnded == 0 && width < maxWidth && pos < length) {
				char ch;
				if ((ch = s.charAt(pos)) == '{') {
					pos++;
					for (; ch != '}' && pos < length; pos++) {
						if ((ch = s.charAt(pos)) == 't') {
							// A {t} tag moves the width to the next multiple of 24 and always
							// moves it forward: 30 becomes 48, and 48 becomes 72.
							width = (width / 24 + 1) * 24;
						}
					}
					continue;
				}
				// Kerning from the previous character is added before this one's width. It is used
				// only when fontDescriptors[font][0] is 1.
				int prevWidth = width + kerning;
				kerning = fontDescriptors[font][0] == 1 ? getCharSpacing(font, ch) : 0;
				width = prevWidth + measureChar(font, ch);
				if (ch != ' ' && ch != '\t') {
					// A hyphen is a break point only after a visible character, not after a space
					// or a closing tag brace.
					if (pos > 0 && ch == '-' && width < maxWidth) {
						char prev;
						if ((prev = s.charAt(pos - 1)) != ' ' && prev != '}') {
							breakPos = pos;
							if (width > maxLineWidth) {
								maxLineWidth = width;
							}
						}
						pos++;
						continue;
					}
					if (ch == '\u00ad' && width < maxWidth) {
						breakPos = pos;
						if (width > maxLineWidth) {
							maxLineWidth = width;
						}
						pos++;
						// A soft hyphen takes no width unless the line is broken on it.
						width -= measureChar(font, ch) + kerning;
						continue;
					}
					if (ch == '|') {
						lineEnded = 1;
						pos++;
						continue;
					}
					// The character is taken only while the line still fits; once the width
					// reaches maxWidth, the loop ends without it.
					if (0 < width && width < maxWidth) {
						pos++;
					}
					continue;
				}
				if (pos < length - 1) {
					char next;
					// A space before a digit is a break point only when the character before the
					// space is not a digit, so a digit group split by a space stays on one line.
					if ((next = s.charAt(pos + 1)) >= '0' && next <= '9') {
						char prev;
						if (pos > 0 && ((prev = s.charAt(pos - 1)) < '0' || prev > '9')) {
							breakPos = pos;
							if (width > maxLineWidth) {
								maxLineWidth = width;
							}
						}
					} else if (next != ':' && next != '?' && next != '!') {
						breakPos = pos;
						if (width > maxLineWidth) {
							maxLineWidth = width;
						}
					}
				} else {
					breakPos = pos;
					if (width > maxLineWidth) {
						maxLineWidth = width;
					}
				}
				pos++;
			}
			skipSpaces: {
				// When the scan stopped on a space, the line keeps its own end and does not fall
				// back to breakPos.
				if (lineEnded == 0 && pos < length) {
					char ch;
					if ((ch = s.charAt(pos)) == ' ' || ch == '\t') {
						while (true) {
							if (ch != ' ' && ch != '\t' || pos >= length) {
								break skipSpaces;
							}
							if (++pos < length)
								ch = s.charAt(pos);
						}
					}
					if (breakPos > -1) {
						// Otherwise the line moves back to just after the last break point. With
						// no break point, the word is cut where the width ran out.
						pos = breakPos + 1;
					}
				}
			}
			// maxLineWidth holds the widest line measured so far and only grows. Widths at or over maxWidth
			// never count.
			if (width < maxWidth && width > maxLineWidth) {
				maxLineWidth = width;
			}
			// This returns 0 for an empty string or when start is past the end.
			return pos - start;
		}
		return 0;
	}

	// Draws lineCount lines of s whose lengths are stored in lineLengths, starting at firstLine.
	static final void drawTextLines(Graphics graphics, int unused, int y, String s, int start, short[] lineLengths, int charLimit,
			int firstLine, int lineCount, int headingFont, int normalFont, int anchor, boolean softHyphens) {
		int pos = start;
		int font = -1;
		for (int line = 0; line < lineCount; line++) {
			short lineLength = lineLengths[firstLine + line];
			findAlignTag(s, pos + lineLength - 2);
			font = pickLineFont(font, s, pos, headingFont, normalFont);
			int top;
			drawTextLine(graphics, font, s, pos, lineLength, charLimit, 0, y, anchor, softHyphens,
					unpackWidth((top = AppTHQindi.clipStackTop) < 6 ? packRect(0, 0, 240, 320)
							: packRect(clipStack[top - 6], clipStack[top - 5], clipStack[top - 2], clipStack[top - 1])));
			y += getLineHeight(font);
			pos += lineLength;
		}
	}

	// Picks the heading font for lines that begin with {h}, otherwise the normal font.
	static final int pickLineFont(int font, String s, int pos, int headingFont, int normalFont) {
		int length = s.length();
		// A negative font means this is the first line drawn. The code scans back to the last '|'
		// to see whether this paragraph began with {h}.
		if (font < 0) {
			if (length - pos > 2) {
				char next = s.charAt(pos + 1);
				char afterNext = s.charAt(pos + 2);
				for (int k = pos; k >= 0; k--) {
					char ch;
					if ((ch = s.charAt(k)) == '{' && next == 'h' && afterNext == '}'
							&& (k == 0 || s.charAt(k - 1) == '|')) {
						return headingFont;
					}
					if (ch == '|') {
						return normalFont;
					}
					afterNext = next;
					next = ch;
				}
			}
			return normalFont;
		}
		// A line that continues a paragraph keeps the font of the previous line. Only a line that
		// starts after '|' is checked again.
		if (pos > 0 && s.charAt(pos - 1) != '|') {
			return font;
		}
		if (length - pos > 2 && s.charAt(pos) == '{' && s.charAt(pos + 1) == 'h' && s.charAt(pos + 2) == '}') {
			return headingFont;
		}
		return normalFont;
	}

	// Returns the position of the tag {tag} between from and end, or -1.
	static final int findTag(String s, char tag, int from, int end) {
		// The check against end - 2 keeps the whole three-character tag before end. The next
		// search starts after that tag.
		for (int brace = s.indexOf('{', from); brace >= from && brace < end - 2; brace = s.indexOf('{', brace + 3)) {
			if (s.charAt(brace + 1) == tag && s.charAt(brace + 2) == '}') {
				return brace;
			}
		}
		return -1;
	}

	// Tells whether s holds a soft hyphen.
	static final boolean hasSoftHyphen(String s) {
		if (s.indexOf('\u00ad') >= 0) {
			return true;
		}
		return false;
	}

	// Draws one line, handling the alignment tags and {t} tab stops; text after {r} is drawn right-aligned.
	private static final void drawTextLine(Graphics graphics, int font, String s, int start, int length, int charLimit, int x,
			int y, int anchor, boolean softHyphens, int areaWidth) {
		int measureLength = length;
		if (charLimit >= 0) {
			length = charLimit;
		}
		char ch;
		// Trailing spaces, tabs and '|' are never drawn.
		for (; length > 0 && ((ch = s.charAt(start + length - 1)) == ' ' || ch == '\t' || ch == '|'); length--) {}
		if (softHyphens) {
			StringBuffer buffer = new StringBuffer();
			for (int k = 0; k < length; k++) {
				char c1;
				if ((c1 = s.charAt(start + k)) == '\u00ad') {
					// Soft hyphens are dropped, except on the last character, which is drawn as
					// '-'.
					if (k == length - 1) {
						buffer.append('-');
					}
				} else {
					buffer.append(c1);
				}
			}
			s = buffer.toString();
			start = 0;
			measureLength = length = s.length();
		}
		int end = start + length;
		int rightTag;
		if ((rightTag = findTag(s, 'r', start, end)) >= start) {
			// Drawing here stops after {r}. The rest is drawn by the call at the bottom, anchored
			// with 24 (Graphics.RIGHT | Graphics.TOP) at x = areaWidth.
			end = rightTag + 3;
		}
		if (alignTag != '\0') {
			if (alignTag == 'c') {
				// {c} sets HCENTER and clears LEFT and RIGHT. Any other tag sets LEFT and clears
				// HCENTER and RIGHT.
				anchor = (anchor | Graphics.HCENTER) & ~(Graphics.LEFT | Graphics.RIGHT);
			} else {
				anchor = (anchor | Graphics.LEFT) & ~(Graphics.HCENTER | Graphics.RIGHT);
				if (alignTag == 'i') {
					int indentTagPos = s.indexOf("{i}", start);
					boolean tagInLine = start < indentTagPos && indentTagPos < start + length && s.charAt(indentTagPos - 1) != '}';
					// The line is indented by 24 unless {i} lies inside this line and does not
					// directly follow another tag.
					if (!tagInLine) {
						x += 24;
					}
				}
			}
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			// Centering is done by hand: x moves by half the free width, then the text is drawn
			// left-anchored. For an area 240 wide and text 100 wide, x grows by 70.
			x += (areaWidth - measureText(font, s, start, measureLength)) >> 1;
			anchor = (anchor & ~Graphics.HCENTER) | Graphics.LEFT;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x += areaWidth;
		}
		int segmentStart = start;
		for (int brace = s.indexOf('{', segmentStart); brace >= 0 && brace < end; brace = s.indexOf('{', segmentStart)) {
			x += drawText(font, graphics, s, segmentStart, brace - segmentStart, x, y, anchor);
			if ((segmentStart = s.indexOf('}', segmentStart)) < 0 || segmentStart >= end) {
				segmentStart = end;
				break;
			}
			// Only {t} moves x. Every other tag is skipped without drawing.
			if (s.charAt(segmentStart - 1) == 't') {
				x = (x / 24 + 1) * 24;
			}
			segmentStart++;
		}
		drawText(font, graphics, s, segmentStart, end - segmentStart, x, y, anchor);
		if (end < start + length) {
			drawTextLine(graphics, font, s, end, length + start - end, charLimit, 0, y, Graphics.TOP | Graphics.RIGHT, softHyphens, areaWidth);
		}
	}

	// Finds the alignment tag ({l}, {c} or {i}) in effect at the given position.
	private static final void findAlignTag(String s, int from) {
		// The scan goes backward, so a '|' met first means no alignment tag is in effect.
		for (int k = from; k >= 0; k--) {
			char ch;
			if ((ch = s.charAt(k)) == '|') {
				alignTag = '\0';
				return;
			}
			char tag;
			if (ch == '}' && k > 1 && s.charAt(k - 2) == '{'
					&& ((tag = s.charAt(k - 1)) == 'l' || tag == 'c' || tag == 'i')) {
				alignTag = tag;
				return;
			}
		}
		alignTag = '\0';
	}

	// Current value of the option shown on the current page (pageId).
	private static int getOptionValue() {
		switch (pageId) {
			case 9:
				return helpTopic;
			case 12:
				return helpTopic;
			case 23:
				return languageChoice;
			case 30:
				return selectedLevel;
			default:
				return pageSelection[pageId];
		}
	}

	private static void setOptionValue(int value) {
		int oldValue = getOptionValue();
		switch (pageId) {
			case 9:
				helpTopic = value;
				break;
			case 12:
				helpTopic = value;
				break;
			case 23:
				languageChoice = value;
				break;
			case 30:
				selectedLevel = value;
				break;
			default:
				pageSelection[pageId] = value;
				// Only options kept in pageSelection call requestRedraw(false). refreshItems() runs only
				// when the value actually changed.
				requestRedraw(false);
				break;
		}
		if (value != oldValue) {
			refreshItems();
		}
	}

	// Number of choices of the option shown on the current page (pageId).
	private static int getOptionCount() {
		switch (pageId) {
			case 9:
				return 3;
			case 12:
				return 3;
			case 23:
				return languageCount;
			case 30:
				return 16;
			default:
				return listItemCount;
		}
	}

	// Label of a choice of the option shown on the current page (pageId).
	private static String getOptionLabel(int choice) {
		switch (pageId) {
			case 9:
				return getString(choice + 104);
			case 12:
				return getString(choice + 104);
			case 23:
				{
					String[] names = new String[languageCount];
					for (int k = 0; k < languageCount; k++) {
						names[k] = getLanguageName(k);
					}
					return names[choice];
				}
			case 30:
				{
					setTextBuffer(getString(109));
					fillPlaceholder(textBuffer, 0, Integer.toString(choice + 1));
					return textBuffer.toString();
				}
			default:
				return getItemLabel(listItems[choice]);
		}
	}

	public final void run() {
		int index = -1;
		// A thread that holds no slot in threads returns at once.
		synchronized (threads) {
			Thread thread = Thread.currentThread();
			for (int k = 0; k < 4; k++) {
				if (threads[k] == thread) {
					index = k;
					break;
				}
			}
			if (index == -1) {
				return;
			}
		}
		try {
			switch (index) {
				case 2:
					{
						// loading thread
						try {
							Thread.sleep(500L);
						} catch (Exception ignored) {}
						loadFonts();
						loadSprites();
						setupTextBox(new TextBox(0), 0, 4504136511914145L, 1, 0, 15);
						setupTextBox(new TextBox(2), 1, 4785632963330188L, 1, 0, 15);
						TextBox creditsBox = new TextBox(1);
						creditsBox.setAutoScroll(true);
						creditsBox.credits = true;
						creditsBox.redraw = true;
						setupTextBox(creditsBox, 2, 4504136511914145L, 1, 0, -128);
						loadSoundTable();
						indexStrings();
						// The loop sleeps until getPageTime() passes 8900. After that, handleEvent(67) runs under
						// gameLock.
						for (int sleepMs = 9000 - getPageTime(); sleepMs >= 100; sleepMs = 9000 - getPageTime()) {
							try {
								Thread.sleep(sleepMs);
							} catch (Exception ignored) {}
						}
						synchronized (gameLock) {
							handleEvent(67);
						}
						break;
					}
				case 3:
					// main loop
					while (!isThreadStopped(3)) {
						long frameStart = Clock.now();
						synchronized (gameLock) {
							mainLoopCount++;
							if (soundQueueSize != 0) {
								for (int k = soundQueueSize - 1; k >= 0; k--) {
									int commandSlot;
									// Each event packs its type in the top 4 bits and an argument
									// in bits 22 to 27. The value 63 stands for -1.
									if ((commandSlot = (soundQueue[k] & 0xfc00000) >> 22) == 63) {
										commandSlot = -1;
									}
									switch ((soundQueue[k] & 0xf0000000) >> 28) {
										case 2:
											cancelCommands(k, 2, commandSlot);
											break;
										case 5:
											cancelCommands(k, 2, -1);
											cancelCommands(k, 5, commandSlot);
											break;
										case 7:
											cancelCommands(k, -1, -1);
											break;
										default:
											break;
									}
								}
								int count = soundQueueSize;
								for (int k = 0; k < count; k++) {
									switch ((soundQueue[k] & 0xf0000000) >> 28) {
										case 2:
											// A type 2 event stays queued until runPlayCommand() returns true
											// for it.
											if (runPlayCommand(soundQueue[k])) {
												soundQueue[k] = 0;
											}
											break;
										case 5:
											runStopCommand(soundQueue[k]);
											soundQueue[k] = 0;
											break;
										case 7:
											stopAllSounds();
											soundQueue[k] = 0;
											break;
										default:
											break;
									}
								}
								// drop the handled events and close the gaps
								int remaining = soundQueueSize;
								// Compaction keeps the queue order. Afterwards soundQueueSize counts the
								// nonzero events left.
								soundQueueSize = 0;
								for (int k = 0; k < remaining; k++) {
									if (soundQueue[k] == 0) {
										for (int next = k + 1; next < remaining; next++) {
											soundQueue[next - 1] = soundQueue[next];
										}
										soundQueue[remaining - 1] = 0;
										remaining--;
										k--;
									} else {
										soundQueueSize++;
									}
								}
							}
							for (int k = 0; k < 1; k++) {
								SoundPlayer player;
								if ((player = soundPlayers[0]) != null && player.sound != null && player.hasEnded() && player.sound.looping) {
									int channel = player.sound.channel;
									int slot = player.sound.slot;
									int volume = player.volume;
									runStopCommand(packCommand(channel + 4, slot, 0, 0));
									runPlayCommand(packCommand(channel + 1, slot, volume, 0));
								}
								if (player != null) {
									player.isBusy();
								}
							}
							// channelChanged is cleared once per frame, after the events are handled.
							for (int k = 0; k < 3; k++) {
								channelChanged[k] = false;
							}
						}
						long frameEnd;
						int elapsed = (int) ((frameEnd = Clock.now()) - frameStart);
						canvas.requestRepaint();
						// The frame takes at least frameMs ms and always waits at least 10 ms. With
						// frameMs = 60, 45 ms of work gives a 15 ms wait and 70 ms gives 10 ms.
						int delay = max(10, frameMs - elapsed);
						do {
							Thread.yield();
						} while (Clock.now() - frameEnd < delay);
					}
					break;
				default:
					break;
			}
		} catch (Exception ignored) {}
		synchronized (threads) {
			// The slot is cleared only if this thread still owns it, so a thread that replaced it
			// keeps it.
			if (!isThreadStopped(index)) {
				clearThreadSlot(index);
			}
		}
	}

	// Tells whether the calling thread no longer owns the given thread slot.
	private static boolean isThreadStopped(int slot) {
		boolean stopped;
		synchronized (threads) {
			// This is also true after clearThreadSlot() clears the slot, which is how destroyApp stops the main
			// loop.
			stopped = threads[slot] != Thread.currentThread();
		}
		return stopped;
	}

	private static void clearThreadSlot(int slot) {
		synchronized (threads) {
			threads[slot] = null;
		}
	}

	private static void startThread(int slot) {
		Thread thread = new Thread(instance);
		thread.setPriority(Thread.MIN_PRIORITY);
		synchronized (threads) {
			// The thread is stored before it starts, so run() finds its slot.
			threads[slot] = thread;
		}
		thread.start();
	}

	protected void destroyApp(boolean unconditional) {
		synchronized (gameLock) {
			appClock.stop();
			clearThreadSlot(3);
			// On page 28, stopAllSounds() and queueStopAll() are skipped.
			if (pageId == 28) {
				return;
			}
			stopAllSounds();
			queueStopAll();
			return;
		}
	}

	protected void startApp() {
		synchronized (gameLock) {
			// appState guards against a second setup when startApp is called again.
			if (appState == 0) {
				appState = 2;
				instance = this;
				display = Display.getDisplay(this);
				canvas = new GameCanvas();
				readResource("/db");
				// unpack the integer tables of the database
				int pos = 3;
				byte tableCount = ioBuffer[pos++];
				tableValues = new int[tableCount][];
				tableColumns = new int[tableCount];
				for (int table = 0; table < tableCount; table++) {
					byte columns = ioBuffer[pos++];
					byte[] widths = new byte[columns];
					for (int column = 0; column < columns; column++) {
						widths[column] = ioBuffer[pos++];
					}
					int rows = (ioBuffer[pos++] & 0xff) << 8 | ioBuffer[pos++] & 0xff;
					int[] values = new int[rows * columns];
					int valueIndex = 0;
					for (int row = 0; row < rows; row++) {
						for (int column = 0; column < columns; column++) {
							int value = 0;
							for (int byteIndex = 0; byteIndex < widths[column]; byteIndex++) {
								int next = ioBuffer[pos++];
								// Only the first byte of a value keeps its sign. A 2-byte value
								// 0xFF 0x38 reads as -200.
								if (byteIndex > 0) {
									next &= 0xff;
								}
								value = value << 8 | next;
							}
							values[valueIndex++] = value;
						}
					}
					tableValues[table] = values;
					tableColumns[table] = columns;
				}
				resumeApp(true);
				display.setCurrent(canvas);
				splashImages = new Image[3];
				for (int k = 0; k < 3; k++) {
					splashImages[k] = loadImage(new StringBuffer().append("/splash").append(k + 1).append(".png").toString());
				}
				clearItems();
				// preset bytes of the pageItemBits records
				pageItemBits[6][0] = 2;
				pageItemBits[7][1] = 1;
				pageItemBits[7][2] = -96;
				pageItemBits[7][4] = 37;
				pageItemBits[7][6] = 1;
				pageItemBits[8][0] = 48;
				pageItemBits[9][1] = 5;
				pageItemBits[10][1] = 4;
				pageItemBits[11][1] = 17;
				pageItemBits[11][3] = -52;
				pageItemBits[11][4] = 98;
				pageItemBits[11][5] = -112;
				pageItemBits[12][1] = 5;
				pageItemBits[14][1] = 4;
				pageItemBits[15][0] = 1;
				pageItemBits[15][1] = 4;
				pageItemBits[16][0] = 2;
				pageItemBits[17][0] = 48;
				pageItemBits[19][1] = 4;
				pageItemBits[20][1] = 4;
				pageItemBits[20][2] = 80;
				pageItemBits[21][1] = 4;
				pageItemBits[21][2] = 80;
				pageItemBits[22][1] = 5;
				pageItemBits[22][4] = -124;
				pageItemBits[22][5] = 3;
				pageItemBits[23][1] = 5;
				pageItemBits[27][0] = 2;
				pageItemBits[29][1] = 4;
				pageItemBits[30][1] = 5;
				pageItemBits[31][1] = 4;
				pageItemBits[31][2] = 1;
				pageItemBits[32][0] = 48;
				pageItemBits[34][0] = 2;
				pageItemBits[37][1] = 4;
				pageItemBits[37][2] = 32;
				pageItemBits[40][0] = 2;
				pageItemBits[42][2] = 2;
				pageItemBits[43][0] = 2;
				pageItemBits[46][0] = 2;
				pageItemBits[47][0] = 48;
				pageItemBits[49][0] = 2;
				pageItemBits[50][1] = 5;
				pageItemBits[50][5] = 12;
				pageItemBits[54][0] = 80;
				pageItemBits[57][1] = 84;
				pageItemBits[57][3] = 2;
				pageItemBits[59][1] = 5;
				pageItemBits[59][3] = 48;
				pageItemBits[60][0] = 48;
				pageItemBits[61][0] = 2;
				pageItemBits[61][1] = 4;
				pageItemBits[64][2] = 2;
				pageItemBits[65][0] = 2;
				pageItemBits[68][0] = 2;
				pageItemBits[70][0] = 2;
				pageItemBits[71][3] = 1;
				pageItemBits[72][3] = 1;
				pageItemBits[73][0] = 48;
				pageItemBits[74][0] = 2;
				pageItemBits[76][1] = 64;
				pageItemBits[78][7] = 48;
				changePage(56, false);
			}
		}
	}

    /**
     * Taken under the paint lock so the pause cannot interleave with a paint in progress.
     */
    protected void pauseApp() {
        synchronized (gameLock) {
            suspendApp();
        }
    }

    // Only acquires and releases the paint lock.
    static final void waitForLock() {
        // Returns only once any paint or pause holding gameLock has finished.
        synchronized (gameLock) {}
    }

    static final void lockAndPause() {
        synchronized (gameLock) {
            suspendApp();
        }
    }

    /**
     * Paint entry point, run entirely under gameLock. Unless paused it first advances the
     * state, then rebuilds the scene only when asked to, then always draws the overlays.
     */
    static final void paintScreen(Graphics graphics, int width, int height) {
        synchronized (gameLock) {
            if (!isPaused()) {
                appClock.latch();
                // lastPaintTime holds the appClock.elapsed() value saved at the end of the previous paint
                // (see below), so handleEvent(62) fires once that saved time has reached pageEndTime.
                if (lastPaintTime >= pageEndTime) {
                    handleEvent(62);
                }
                int flags;
                // Low byte of the state's first word goes to runCode() on every unpaused paint; the top
                // byte is applied only once pageDrawn is set and only while firstDrawCodeDone is still false.
                runCode((flags = getTableValue(0, pageId, 0)) & 0xff);
                if (pageDrawn) {
                    if (!firstDrawCodeDone) {
                        firstDrawCodeDone = true;
                        runCode(flags >>> 24);
                    }
                    if (!pageThreadStarted) {
                        pageThreadStarted = true;
                        int threadSlot;
                        // 255 in bits 8-15 of the second word means there is no value, and startThread() is
                        // skipped.
                        if ((threadSlot = getTableValue(0, pageId, 1) >> 8 & 0xff) != 255) {
                            startThread(threadSlot);
                        }
                    }
                }
                if (pageTextBox != null) {
                    pageTextBox.update();
                    syncOfferedItem();
                }
                // Each mask in releasedActions, releasedKeys and releasedNegativeKeys clears its bits from the
                // matching held mask once and is then zeroed, so it never carries over into the next paint.
                heldActions &= ~releasedActions;
                releasedActions = 0L;
                heldKeys &= ~releasedKeys;
                releasedKeys = 0L;
                heldNegativeKeys &= ~releasedNegativeKeys;
                releasedNegativeKeys = 0L;
            }
            setClip(graphics, 0, 0, width, height);
            // Saved here and tested at the top of the next paint.
            lastPaintTime = appClock.elapsed();
            // A nonzero low byte in the state's second word forces a full redraw on every paint.
            boolean continuousRedraw = (getTableValue(0, pageId, 1) & 0xff) != 0;
            if (redrawRequested || continuousRedraw || isPaused()) {
                redrawRequested = false;
                // inFullRedraw records for this redraw whether a full repaint was requested; drawing code
                // reads it through isFullRedraw(), and it is cleared after the switch.
                inFullRedraw = fullRedrawRequested;
                fullRedrawRequested = false;
                // screenGraphics is only valid during this block and is set back to null after the switch.
                screenGraphics = graphics;
                // Layout uses a fixed 240x320 area whatever width and height were passed in, and
                // pushes that size as the first two entries of clipStack.
                clipStackTop = 0;
                clipOffsetX = 0;
                clipOffsetY = 0;
                clipStack[clipStackTop++] = 240;
                clipWidth = 240;
                clipStack[clipStackTop++] = 320;
                clipHeight = 320;
                if (isPaused()) {
                    screenGraphics.setColor(0);
                    fillRect(screenGraphics, 0, 0, 240, 320);
                }
                switch (pageId) {
                    case 1:
                        {
                            loadProgress[0] = 128;
                            // getPageTime() is already capped at pageEndTime-pageStartTime, so loadProgress[1]
                            // stays in 0..128. For example, a span of 2000 with 500 elapsed gives 128*500/2000 = 32.
                            loadProgress[1] = 128 * min(getPageTime(), pageEndTime - pageStartTime) / (pageEndTime - pageStartTime);
                            instance.drawLoadingPage(getString(1));
                            break;
                        }
                    case 2:
                        clearClip(0);
                        drawSoftKeys();
                        break;
                    case 3:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 4:
                        pushClip(15728960L, 0, 0);
                        clearClip(0);
                        popClip();
                        drawSoftKeys();
                        break;
                    case 5:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 6:
                        drawDialogPage(getString(4));
                        break;
                    case 7:
                        drawListOverScene(getString(37), true, true);
                        break;
                    case 8:
                        drawTextOverScene(getString(68), false, false);
                        break;
                    case 9:
                        drawListOverScene(getString(57), false, false);
                        break;
                    case 10:
                        drawTextOverScene(buildHelpTitle(), false, false);
                        break;
                    case 11:
                        {
                            AppTHQindi app = instance;
                            if (demoMode) {
                                app.drawCarousel(getString(130), true);
                                break;
                            }
                            app.drawCarousel(null, true);
                            break;
                        }
                    case 12:
                        instance.drawCarousel(getString(57), true);
                        break;
                    case 13:
                        buildHelpTitle();
                        drawBackdropPage();
                        break;
                    case 14:
                        drawDialogPage(buildHelpTitle());
                        break;
                    case 15:
                        drawDialogPage(getString(130));
                        break;
                    case 16:
                        drawDialogPage(getString(130));
                        break;
                    case 17:
                        {
                            String message = getString(12);
                            if (isRedrawDue()) {
                                drawBackdrop(true);
                                drawMessage(message);
                            }
                            break;
                        }
                    case 18:
                        drawBackdropPage();
                        break;
                    case 19:
                        drawDialogPage(getString(58));
                        break;
                    case 20:
                        drawTextBoxPage();
                        break;
                    case 21:
                        drawTextBoxPage();
                        break;
                    case 22:
                        instance.drawCarousel(getString(53), true);
                        break;
                    case 23:
                        instance.drawCarousel(getString(59), false);
                        break;
                    case 24:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 25:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 26:
                        {
                            loadProgress[0] = 128;
                            loadProgress[1] = 128 * min(getPageTime(), pageEndTime - pageStartTime) / (pageEndTime - pageStartTime);
                            instance.drawLoadingPage(getString(1));
                            break;
                        }
                    case 27:
                        drawDialogPage(gameLinkName);
                        break;
                    case 28:
                        {
                            // Splash images: advance to the next one every 3 seconds.
                            int elapsed = getPageTime();
                            int frame = splashFrame;
                            // Frames run 0..2, each advancing after more than 3000 ms. Once frame
                            // 2 is reached it stays.
                            if (elapsed - splashFrameTime > 3000 && frame < 2) {
                                frame++;
                            }
                            // Nothing is redrawn when no full repaint was asked for and the frame
                            // has not changed.
                            if (!isFullRedraw() && frame == splashFrame) {
                                break;
                            }
                            int background;
                            // This test reduces to frame == 2, so only the last frame gets the 0
                            // background.
                            if (frame != 1 && frame == 2) {
                                background = 0;
                            } else {
                                background = 16777215;
                            }
                            setClip(screenGraphics, 0, 0, 240, 320);
                            screenGraphics.setColor(background);
                            fillRect(screenGraphics, 0, 0, 240, 320);
                            screenGraphics.drawImage(splashImages[frame], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                            if (splashFrame != frame) {
                                splashFrame = frame;
                                splashFrameTime = elapsed;
                                if (splashFrame > 0) {
                                    // The previous image is dropped once its successor is shown,
                                    // so frames can never go back.
                                    splashImages[splashFrame - 1] = null;
                                }
                            }
                            break;
                        }
                    case 29:
                        drawDialogPage(null);
                        break;
                    case 30:
                        instance.drawCarousel(getString(51), true);
                        break;
                    case 31:
                        setTextBuffer(getString(109));
                        // selectedLevel counts from zero, so the displayed number is selectedLevel+1.
                        fillPlaceholder(textBuffer, 0, Integer.toString(selectedLevel + 1));
                        drawDialogPage(textBuffer.toString());
                        break;
                    case 32:
                        drawDialogPage(getString(11));
                        break;
                    case 33:
                        instance.drawLoadingPage(getString(2));
                        break;
                    case 34:
                        drawDialogPage(getString(4));
                        break;
                    case 35:
                        instance.drawLoadingPage(getString(2));
                        break;
                    case 37:
                        {
                            String message = getString(54);
                            if (isRedrawDue()) {
                                drawBackdrop(false);
                                pushClip(1129592127514L, 0, 0);
                                drawDimPanel();
                                popClip();
                                pushClip(1129592127514L, 0, 0);
                                if (isAnyChannelOn() && channelEnabled[1]) {
                                    drawText(0, getString(9), clipWidth >> 1, clipHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                                } else {
                                    drawText(0, getString(10), clipWidth >> 1, clipHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                                }
                                popClip();
                                drawCarouselGlow();
                                instance.drawMenuFooter(message);
                            }
                            break;
                        }
                    case 38:
                        menuSlideIn = false;
                        break;
                    case 39:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 40:
                        clearClip(0);
                        drawMessage(getString(74));
                        drawSoftKeys();
                        break;
                    case 41:
                        drawScene();
                        drawSoftKeys();
                        // The value goes down from 100 as time passes. For example, 150 ms elapsed
                        // gives 100 - 150*100/300 = 50.
                        drawLetterbox(clipHeight >> 3, 100 - max(getPageTime() * 100 / 300, 0));
                        break;
                    case 42:
                        drawScene();
                        drawSoftKeys();
                        break;
                    case 43:
                        instance.drawGameMessage();
                        break;
                    case 44:
                        fadeStartTime = appClock.elapsed();
                        drawScene();
                        drawSoftKeys();
                        // Percentage of the period from pageStartTime to pageEndTime, e.g. 750 of 1500 gives 50.
                        drawLetterbox(clipHeight >> 3, getPageTime() * 100 / (pageEndTime - pageStartTime));
                        break;
                    case 45:
                        fadeStartTime = appClock.elapsed();
                        drawScene();
                        drawSoftKeys();
                        drawLetterbox(clipHeight >> 3, getPageTime() * 100 / (pageEndTime - pageStartTime));
                        break;
                    case 46:
                        drawTextOverScene(getString(17), true, false);
                        break;
                    case 47:
                        drawTextOverScene(getString(hasIdol && exitReached ? 16 : 14), true, false);
                        break;
                    case 48:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 49:
                        clearClip(0);
                        drawMessage(getString(74));
                        drawSoftKeys();
                        break;
                    case 50:
                        instance.drawCarousel(getString(6), true);
                        break;
                    case 51:
                        drawBackdropPage();
                        break;
                    case 52:
                        drawBackdropPage();
                        break;
                    case 53:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 54:
                        if (isRedrawDue()) {
                            clearClip(0);
                            drawSoftKeys();
                            drawTextBox(0, 0);
                        }
                        break;
                    case 55:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 57:
                        drawDialogPage(getString(130));
                        break;
                    case 58:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 59:
                        instance.drawCarousel(getString(50), true);
                        break;
                    case 60:
                        drawDialogPage(getString(49));
                        break;
                    case 61:
                        drawDialogPage(null);
                        break;
                    case 62:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 63:
                        drawScene();
                        drawSoftKeys();
                        drawLetterbox(clipHeight >> 3, 100 - max(getPageTime() * 100 / 300, 0));
                        break;
                    case 64:
                        drawScene();
                        drawSoftKeys();
                        break;
                    case 65:
                        instance.drawGameMessage();
                        break;
                    case 66:
                        fadeStartTime = appClock.elapsed();
                        drawScene();
                        drawSoftKeys();
                        drawLetterbox(clipHeight >> 3, getPageTime() * 100 / (pageEndTime - pageStartTime));
                        break;
                    case 67:
                        fadeStartTime = appClock.elapsed();
                        drawScene();
                        drawSoftKeys();
                        drawLetterbox(clipHeight >> 3, getPageTime() * 100 / (pageEndTime - pageStartTime));
                        break;
                    case 68:
                        drawTextOverScene(getString(instance.chapter == 3 ? 19 : 16), true, false);
                        break;
                    case 69:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 70:
                        clearClip(0);
                        drawMessage(getString(74));
                        drawSoftKeys();
                        break;
                    case 71:
                        {
                            AppTHQindi app = instance;
                            pushClip(15728960L, 0, 0);
                            clearClip(0);
                            screenGraphics.drawImage(app.storyPicture, clipWidth >> 1, clipHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                            popClip();
                            // Fade percentage, capped at 100.
                            int fade = 0;
                            // With pictureFadeOutStart set, the value grows from pictureFadeOutStart's time: 500 ms later it is 50.
                            // Otherwise it shrinks during the first 1000 ms: at 250 ms it is 75.
                            if (app.pictureFadeOutStart != -1) {
                                fade = (appClock.elapsed() - app.pictureFadeOutStart) * 100 / 1000;
                            } else if (getPageTime() < 1000) {
                                fade = 100 - getPageTime() * 100 / 1000;
                            }
                            if (fade > 100) {
                                fade = 100;
                            }
                            if (fade != 0) {
                                darkenArea(0, 0, clipWidth, clipHeight, fade);
                            }
                            drawSoftKeys();
                            break;
                        }
                    case 72:
                        drawTextOverScene(null, false, false);
                        break;
                    case 73:
                        drawTextOverScene(getString(14), true, false);
                        break;
                    case 74:
                        clearClip(0);
                        drawMessage(getString(74));
                        drawSoftKeys();
                        break;
                    case 75:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 76:
                        drawTextBoxPage();
                        break;
                    case 77:
                        instance.drawLoadingPage(getString(1));
                        break;
                    case 78:
                        {
                            // Language selection list.
                            Graphics gfx = screenGraphics;
                            setClip(gfx, 0, 0, 240, 320);
                            gfx.setColor(16777215);
                            fillRect(gfx, 0, 0, 240, 320);
                            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                            int lineHeight = font.getHeight() + 2;
                            int available = 320 - lineHeight;
                            // languageCount == 0 is replaced by 1 to avoid dividing by zero. Rows shrink when
                            // languageCount lines do not fit. For example, with lineHeight 18 the available
                            // height is 302, and languageCount = 20 gives 302/20 = 15.
                            int rowHeight = min(lineHeight, available / (languageCount == 0 ? 1 : languageCount));
                            gfx.setFont(font);
                            // Centres the languageCount rows vertically within the area above the bottom
                            // labels.
                            int y = (available >> 1) - (languageCount * rowHeight >> 1);
                            for (int row = 0; row < languageCount; row++) {
                                String label = getLanguageName(row);
                                if (languageIndex == row) {
                                    gfx.setColor(4473924);
                                    fillRect(gfx, 0, y, 240, rowHeight);
                                    gfx.setColor(16777215);
                                } else {
                                    gfx.setColor(4473924);
                                }
                                gfx.drawString(label, 120, y + 1, Graphics.TOP | Graphics.HCENTER);
                                y += rowHeight;
                            }
                            if (!isPaused()) {
                                gfx.setColor(4473924);
                                // The five comma-separated labels line up with the five codes in
                                // "en,pl,cs,tr,ru". Add or reorder entries in every such list
                                // together.
                                String select = getListItem("Select,Zaznacz,Vybrat,Se\u00e7,\u0412\u044b\u0431\u043e\u0440",
                                        findListIndex("en,pl,cs,tr,ru", languageCode), ',');
                                String exit = getListItem("Exit,Wyj\u015bcie,Konec,Terket,B\u044bxo\u0434",
                                        findListIndex("en,pl,cs,tr,ru", languageCode), ',');
                                gfx.drawString(select, 2, 318, Graphics.BOTTOM | Graphics.LEFT);
                                gfx.drawString(exit, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
                            }
                            break;
                        }
                    default:
                        break;
                }
                // memoryTestTime stores a time. For 2500 ms after it, this screen replaces the frame
                // and keeps requesting a full repaint; after that memoryTestTime is reset to 0.
                if (memoryTestTime > 0) {
                    if (memoryTestTime >= appClock.elapsed() - 2500) {
                        screenGraphics.setColor(16777215);
                        screenGraphics.fillRect(0, 0, 240, 320);
                        screenGraphics.setColor(0);
                        screenGraphics.drawString(new StringBuffer().append("TST ").append(memoryTestBuffer != null).toString(), 120,
                                160, Graphics.TOP | Graphics.HCENTER);
                        requestRedraw(true);
                    } else {
                        memoryTestTime = 0;
                    }
                }
                // The Graphics passed to paint is not kept past this call.
                screenGraphics = null;
                inFullRedraw = false;
                // From now on the one-time state actions near the top of paint are allowed.
                pageDrawn = true;
            }
            handlePendingEvent();
            if (isPaused()) {
                // Pause overlay at the bottom of the screen.
                int barHeight = max(44, 106);
                graphics.setColor(0);
                fillRect(graphics, 0, 320 - barHeight, 240, barHeight);
                graphics.setColor(13421772);
                drawLine(graphics, 1, 320 - barHeight + 2, 238, 320 - barHeight + 2);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                graphics.drawString(getListItem("Paused,Pauza,Pauza,Durdur,\u041f\u0430\u0443\u0437\u0430",
                        findListIndex("en,pl,cs,tr,ru", languageCode), ','), 120, 320 - barHeight + 6, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(getListItem("Resume,Wzn\u00f3w,Pokra\u010d.,Devam Et,\u0414\u0430\u043b\u0435\u0435",
                        findListIndex("en,pl,cs,tr,ru", languageCode), ','), 2, 318, Graphics.BOTTOM | Graphics.LEFT);
            }
            // When fontViewerText is set, it is drawn over everything else, including the pause bar.
            if (fontViewerText != null) {
                graphics.setColor(6710886);
                fillRect(graphics, 0, 0, width, height);
                drawWrappedText(graphics, 0, 0, width, height, fontViewerText, fontViewerId, fontViewerId, Graphics.VCENTER | Graphics.LEFT);
            }
            drawCheckReport(graphics, width, height);
        }
    }

    /**
     * True only in the paused state (appState == 2).
     */
    private static boolean isPaused() {
        if (appState == 2) {
            return true;
        }
        return false;
    }

    /**
     * Resumes, but only from the paused state (appState == 2). heldActions is cleared and clearHeldKeys()
     * runs even when nothing else happens.
     */
    private static void resumeApp(boolean unused) {
        heldActions = 0L;
        clearHeldKeys();
        if (appState == 2) {
            appState = 1;
            appClock.start();
            startThread(3);
            soundPaused = false;
            // soundPlayers has exactly one element, so this loop runs once on soundPlayers[0].
            for (int slot = 0; slot < 1; slot++) {
                if (soundPlayers[0] != null) {
                    soundPlayers[0].resume();
                }
            }
            requestRedraw(true);
            canvas.requestRepaint();
        }
    }

    /**
     * Pauses, but only from appState == 1. Calling it again while paused does nothing.
     */
    private static void suspendApp() {
        if (appState == 1) {
            appState = 2;
            heldActions = 0L;
            clearHeldKeys();
            soundPaused = true;
            for (int slot = 0; slot < 1; slot++) {
                if (soundPlayers[0] != null) {
                    soundPlayers[0].pause(true);
                }
            }
            requestRedraw(true);
            appClock.pause();
            clearThreadSlot(3);
            canvas.requestRepaint();
        }
    }

    /**
     * Current value of appClock.
     */
    static final int getAppTime() {
        return appClock.elapsed();
    }

    /**
     * Time since pageStartTime, capped at pageEndTime-pageStartTime.
     */
    private static int getPageTime() {
        return min(appClock.elapsed() - pageStartTime, pageEndTime - pageStartTime);
    }

    /**
     * -128 in slotItems means no entry, so slotItems[1] falls back to slotItems[3].
     */
    private static int getRightKeyItem() {
        int value;
        if ((value = slotItems[1]) == -128) {
            value = slotItems[3];
        }
        return value;
    }

    /**
     * Returns false without calling handleEvent() when the entry is -128.
     */
    private static boolean fireSlotItem(int index) {
        int value;
        if ((value = slotItems[index]) == -128) {
            return false;
        }
        handleEvent(value);
        return true;
    }

    /**
     * Requests a redraw. Passing true also requests a full repaint; false never cancels one
     * already pending. Both flags are cleared by the next redraw.
     */
    static final void requestRedraw(boolean full) {
        redrawRequested = true;
        fullRedrawRequested = fullRedrawRequested || full;
    }

    /**
     * True during a full repaint or while paused.
     */
    static final boolean isFullRedraw() {
        if (!inFullRedraw && !isPaused()) {
            return false;
        }
        return true;
    }

  // Switches to state newState; enteredFrom holds, per state, the state it was entered from.
  private static final void changePage( int newState, boolean reset )
  {
    int oldState = pageId;
    if ( !reset ) {
      // A nonzero link means the target is already on the back chain, so this is a return rather
      // than a new step.
      if ( enteredFrom[ newState ] != 0 ) {
        // going back: unlink the chain from the old state down to the target
        int next;
        // The loop stops at the target before clearing it, so the target keeps its own back link.
        // Every state between the old state and the target loses its link.
        for ( int node = oldState; node != newState && node != 0; node = next ) {
          next = enteredFrom[ node ];
          enteredFrom[ node ] = 0;
        }
      } else {
        enteredFrom[ newState ] = oldState;
      }
    } else {
      enteredFrom[ oldState ] = 0;
    }
    // changingPage stays true for the whole switch and is cleared only at the end.
    changingPage = true;
    int info = getTableValue( 0, pageId, 0 );
    // The top byte of the old state's entry goes to runCode() only while firstDrawCodeDone is false.
    // firstDrawCodeDone is cleared again once the new state is entered.
    if ( !firstDrawCodeDone ) {
      runCode( info >>> 24 );
      firstDrawCodeDone = true;
    }
    runCode( info >> 8 & 0xff );
    // The old dialog is released before the reference is dropped.
    if ( pageTextBox != null ) {
      TextBox.releaseCurrent();
    }
    pageTextBox = null;
    // These values are reset before pageId changes, so the runCode() call for the new state sees them
    // cleared.
    optionCount = 0;
    optionValue = 0;
    clearItems();
    AppTHQindi.keyPressTime = 0;
    AppTHQindi.keyReleaseTime = 0;
    pageId = newState;
    firstDrawCodeDone = false;
    pageDrawn = false;
    pageThreadStarted = false;
    runCode( getTableValue( 0, pageId, 0 ) >> 16 & 0xff );
    int kind = getTableValue( 0, pageId, 2 ) & 0xff;
    if ( kind == 1 ) {
      TextBox dialog = getPageTextBox();
      pageTextBox = dialog;
      int textId = getTableValue( 0, pageId, 2 ) >> 16 & 0xff;
      String string;
      if ( textId == 0 ) {
        AppTHQindi app = AppTHQindi.instance;
        switch ( pageId )
        {
        case 8:
          string = getString( app.isStoryMode() && !app.inChase && !demoMode ? 80 : 81 );
          break;
        case 10:
          string = getString( 70 + helpTopic );
          break;
        case 14:
          string = getString( 70 + helpTopic );
          break;
        case 15:
          string = getString( 132 );
          break;
        case 16:
          setTextBuffer( getString( demoUrlDeferred ? 108 : 107 ) );
          fillPlaceholder( textBuffer, 0, demoUrl );
          string = textBuffer.toString();
          break;
        case 19:
          setTextBuffer( getString( 93 ) );
          fillPlaceholder( textBuffer, 0, app.getAppProperty( "MIDlet-Name" ) );
          fillPlaceholder( textBuffer, 1, app.getAppProperty( "MIDlet-Version" ) );
          string = textBuffer.toString();
          break;
        case 27:
          setTextBuffer( getString( gameLinkDeferred ? 108 : 107 ) );
          fillPlaceholder( textBuffer, 0, gameLinkUrl );
          string = textBuffer.toString();
          break;
        case 31:
          if ( app.isLevelUnlocked() ) {
            int progress = app.getCoinRecord( selectedLevel );
            int target = app.getCoinTotal( selectedLevel );
            if ( target != 0 && progress == target ) {
              setTextBuffer( getString( 112 ) );
              fillPlaceholder( textBuffer, 0, getString( 114 + selectedLevel ) );
              string = textBuffer.toString();
              break;
            }
            string = getString( 111 );
            break;
          }
          string = getString( 110 );
          break;
        case 32:
          string = getString( 13 );
          break;
        case 43:
          string = getString( app.messageId );
          break;
        case 46:
          textBuffer.setLength( 0 );
          if ( app.isChallengeMode() ) {
            textBuffer.append( getString( 100 ) );
            fillPlaceholder( textBuffer, 0, Integer.toString( coinsCollected ) );
            fillPlaceholder( textBuffer, 1, Integer.toString( coinTotal ) );
            if ( !demoMode ) {
              if ( newCoinRecord ) {
                textBuffer.append( getString( 101 ) );
              }
              if ( allCoinsFound ) {
                textBuffer.append( getString( 113 ) );
              }
              if ( app.getCoinTotal( selectedLevel ) == app.getCoinRecord( selectedLevel ) ) {
                textBuffer.append( "||" );
                textBuffer.append( app.treasureText );
              }
            }
          } else {
            setTextBuffer( getString( 97 ) );
            fillPlaceholder( textBuffer, 0, formatTime( app.storyTime ) );
          }
          string = textBuffer.toString();
          break;
        case 47:
          string = getString( 15 );
          break;
        case 57:
          string = getString( 133 );
          break;
        case 65:
          string = getString( app.messageId );
          break;
        case 68:
          // chapter + 1 == 4 holds only when chapter is 3.
          setTextBuffer( getString( app.chapter + 1 == 4 ? 98 : 97 ) );
          fillPlaceholder( textBuffer, 0, formatTime( app.storyTime ) );
          if ( app.chapter + 1 == 4 && app.bestStoryTime != 0 && app.storyTime < app.bestStoryTime ) {
            textBuffer.append( getString( 99 ) );
          }
          string = textBuffer.toString();
          break;
        case 72:
          // With chapter = 1 this gives string 87.
          string = getString( 87 + app.chapter - 1 );
          break;
        case 73:
          string = getString( 15 );
          break;
        case 76:
          string = getString( 76 ) + "||" + getString( 77 );
          break;
        default:
          string = null;
          break;
        }
      } else {
        // A nonzero text id maps directly to string textId + 69. For example, id 3 gives string
        // 72.
        string = getString( textId + 69 );
      }
      dialog.setText( string );
    } else if ( kind == 2 ) {
      optionCount = getOptionCount();
      // optionValue is clamped into 0..optionCount-1: 5 options and a value of 7 give 4, 0 options give -1.
      if ( ( optionValue = getOptionValue() ) >= optionCount ) {
        setOptionValue( optionValue = optionCount - 1 );
      }
    }
    appClock.latch();
    pageStartTime = appClock.elapsed();
    buildItems();
    if ( testCondition( findEventRule( 62 ) & 0xff ) ) {
      // optional time limit for the new state
      int duration = getTableValue( 0, pageId, 1 ) >>> 16;
      if ( duration > 0 ) {
        pageEndTime = pageStartTime + duration;
      } else {
        pageEndTime = Integer.MAX_VALUE;
      }
    }
    changingPage = false;
    requestRedraw( oldState != newState );
  }

  private static final boolean fireSlotAndClearKeys( int index )
  {
    // -128 marks an empty slot, so nothing runs and false is returned.
    if ( slotItems[ index ] != -128 ) {
      fireSlotItem( index );
      clearHeldKeys();
      return true;
    }
    return false;
  }

  private static boolean handlePendingEvent()
  {
    if ( pendingEvent != -1 ) {
      return handleEvent( pendingEvent );
    }
    return false;
  }

  private static boolean handleEvent( int event )
  {
    // Clearing pendingEvent first means each pending event is handled at most once, even when handling
    // returns false.
    pendingEvent = -1;
    // An open dialog whose offeredAction() matches the event takes it before the state's own action lookup.
    if ( pageTextBox != null && pageTextBox.offeredAction() == event ) {
      pageTextBox.nextPage();
      syncOfferedItem();
      return true;
    }
    int oldState = pageId;
    int action = findEventRule( event );
    if ( !testCondition( action & 0xff ) ) {
      return false;
    }
    runCode( action >> 8 & 0xff );
    // If pageId changed during runCode(), the upper bits are not passed to runAction() and false is returned.
    if ( oldState == pageId ) {
      return runAction( action >> 16 );
    }
    return false;
  }

    // Runs the game command with the given code.
    private static final void runCode(int code) {
        switch (code) {
        case 1:
            try {
                // MIDlet.platformRequest returns true when the MIDlet must exit before the request
                // can be served. On an exception demoUrlDeferred keeps its previous value.
                demoUrlDeferred = instance.platformRequest(demoUrl);
            } catch (Exception ex) {
                return;
            }
            return;
        case 2: {
            // The buffer is reused while it is exactly 264 by 360 and rebuilt otherwise. tileBufferGraphics is
            // refetched whenever it is rebuilt.
            if ((tileBuffer != null) && ((tileBuffer.getWidth() != 264) || (tileBuffer.getHeight() != 360))) {
                tileBuffer = null;
            }
            if (tileBuffer == null) {
                tileBuffer = Image.createImage(264, 360);
                tileBufferGraphics = tileBuffer.getGraphics();
            }
            tileBufferInvalid = true;
            // getAppProperty returns null for an absent key. Only the exact uppercase "TRUE",
            // after trimming, enables the flag. demoUrl may stay null.
            String str = AppTHQindi.instance.getAppProperty("Enable-Cheats");
            AppTHQindi.cheatsEnabled = ((str != null) && ("TRUE".equals(str.trim())));
            str = AppTHQindi.instance.getAppProperty("Demo-Mode");
            AppTHQindi.demoMode = ((str != null) && ("TRUE".equals(str.trim())));
            AppTHQindi.demoUrl = AppTHQindi.instance.getAppProperty("Demo-URL");

            readGameLink();
            return;
        }
        case 3:
            // Both references are dropped together, since tileBufferGraphics draws into tileBuffer.
            tileBuffer = null;
            tileBufferGraphics = null;
            return;
        case 4:
            if (instance.runLoader(256, 0)) {
                System.gc();
            }
            return;
        case 5:
            instance.runLoader(3, 64);
            return;
        case 6:
            queueStopAll();
            return;
        case 7:
            // tickCount is zeroed here so the first tick of case 14 sees tickCount == 1.
            tickCount = 0;

            instance.gameClock.start();
            instance.gameClockState = 1;

            clearHeldKeys();
            heldActions = 0L;

            return;
        case 8:
            instance.pauseGame(true);
            return;
        case 9:
            instance.resumeGame(true);
            return;
        case 10:
            stopMusic();
            playMusic(4, 100, 0);
            return;
        case 11:
            stopMusic();
            playMusic(5, 100, 0);
            return;
        case 12:
            instance.pauseGame(false);
            return;
        case 13:
            instance.resumeGame(false);
            return;
        case 14: {
            AppTHQindi app = AppTHQindi.instance;
            app.gameClock.latch();

            // tickCount counts ticks since case 7 reset it. tickCount == 1 marks the first tick, tickCount % 3 paces
            // the tile-buffer check below, and the parity of tickCount - playerStateTick thins the landing dust.
            tickCount += 1;

            // break leaves the switch and ends the method, so the rest of this tick is skipped on
            // the first tick.
            if ((!app.inChase) && (tickCount == 1) && (AppTHQindi.instance.getCurrentDoor() == 0) && (app.chapter == 0)) {
                app.messageTitleId = -1;
                app.messageId = 82;
                AppTHQindi.pendingEvent = 64;
                break;
            }
            if ((AppTHQindi.instance.isStoryMode()) && (tickCount == 1) && (app.inChase) && (app.levelIndex < 4)) {
                app.messageTitleId = -1;
                app.messageId = (83 + app.levelIndex);
                AppTHQindi.pendingEvent = 64;
                break;
            }
            if (app.inChase) {
                if (idolPauseTicks == 0) {
                    int keys = getHeldDirections(false);
                    // When playerState is 4 all key input is ignored. This branch also cancels the fireReleased
                    // and whipCracking latches further down.
                    if (app.playerState == 4) {
                        keys = 0;
                    }
                    int moveX = keyDirectionX(keys) * 2000;
                    // The shift applies to the product: keyDirectionY returning 1 gives 1000 and -1 gives
                    // -1000 (arithmetic shift).
                    int moveY = keyDirectionY(keys) * 2000 >> 1;

                    app.headBlocked = app.hasCeilingAbove();
                    // verticalReleased re-arms only when there is no vertical input and is cleared when used.
                    // Holding the key therefore triggers at most once per press.
                    if (moveY == 0) {
                        app.verticalReleased = true;
                    }
                    int dir = app.facingRight ? 1 : -1;
                    int stopped = 0;
                    if (app.motionState == 2) {
                        if (app.playerState != 4) {
                            if (app.posture == 1) {
                                app.velocityX = (dir * 2000 * 5);
                            }
                            if (app.posture == 2) {
                                app.velocityX = (dir * 2000 * 7);
                            }
                        }
                        if ((moveY >= 0) || (app.headBlocked)) {
                            if (app.posture == 1) {
                                if (moveX > 0) {
                                    int edge = app.cameraFocusX + toFixed(clipWidth >> 1);
                                    if ((app.facingRight) || ((!app.facingRight) && (app.playerX < edge))) {
                                        app.velocityX += moveX * 3;
                                        // When not facing right, the added amount is discarded and
                                        // stopped blocks the animation change below.
                                        if (!app.facingRight) {
                                            app.velocityX = 0;
                                            stopped = 1;
                                        }
                                    }
                                } else if (moveX < 0) {
                                    int edge = app.cameraFocusX - toFixed(clipWidth >> 1);
                                    if ((!app.facingRight) || ((app.facingRight) && (app.playerX > edge))) {
                                        app.velocityX += moveX * 3;
                                        if (app.facingRight) {
                                            app.velocityX = 0;
                                            stopped = 1;
                                        }
                                    }
                                }
                            }
                        } else {
                            app.motionState = 1;

                            if (app.posture == 2) {
                                // posture is read before being forced to 1 below. With moveY = -1000
                                // this gives -33000 when posture is 2 and -22000 otherwise.
                                app.velocityY = (moveY * 33);
                            } else {
                                app.velocityY = (moveY * 22);
                            }
                            app.posture = 1;
                            app.velocityX = (dir * 2000 * 7);
                            app.setPlayerState((byte) 3);
                        }

                    } else {
                        app.cameraLeadY += 64000;
                    }
                    if ((moveY > 0) && (app.verticalReleased)) {
                        if (app.motionState == 2) {
                            // chasePlayerHeight pairs with posture == 1 and chaseSlideHeight with posture == 2. (chasePlayerHeight - chaseSlideHeight) >> 1 is
                            // added here and subtracted when the slide ends, keeping playerY consistent across the
                            // switch.
                            app.playerY += (chasePlayerHeight - chaseSlideHeight >> 1);
                        }
                        // slideTicks counts down once per tick below. The revert after it cannot happen
                        // until it reaches 0, 12 ticks later.
                        app.slideTicks = 12;
                        app.posture = 2;

                        app.motionState = 1;
                        app.verticalReleased = false;
                        app.setPlayerState((byte) 2);
                    }
                    if (app.slideTicks > 0) {
                        app.slideTicks -= 1;
                    }
                    if ((app.slideTicks == 0) && (app.posture == 2) && (app.motionState == 2) && (!app.headBlocked)) {
                        app.posture = 1;
                        app.playerY -= (chasePlayerHeight - chaseSlideHeight >> 1);
                        app.setPlayerState((byte) 1);
                    }
                    app.playerY += app.velocityY;
                    if ((app.velocityY < 0) && (app.hitsFloorOrCeiling(true)) && (app.motionState == 1)) {
                        // In the air, upward movement stopped by hitsFloorOrCeiling(true) becomes half as
                        // much downward, for example -22000 to 11000, and playerY is snapped.
                        if (app.velocityY < 0) {
                            app.velocityY = (-app.velocityY >> 1);
                        }
                        app.playerY = (toFixed(24) * (app.playerTopRow + 1) + (app.posture == 1 ? chasePlayerHeight >> 1 : chaseSlideHeight >> 1));
                    }
                    // The 3000 is added after playerY has moved, so the first tick after a jump moves
                    // by the full starting velocityY.
                    app.velocityY += 3000;
                    app.playerX += app.velocityX;

                    boolean hitLeftWall = app.hitsWall(true);
                    boolean hitRightWall = app.hitsWall(false);
                    if ((hitLeftWall) && (app.velocityX < 0)) {
                        // Snaps playerX to half chasePlayerWidth plus one away from the column boundary toFixed(24) * playerRightCol,
                        // and only when velocityX points toward that side.
                        app.playerX = (toFixed(24) * app.playerRightCol + (chasePlayerWidth >> 1) + 1);
                        if (app.playerState == 1) {
                            app.setPlayerState((byte) 0);
                        }
                    }
                    if ((hitRightWall) && (app.velocityX > 0)) {
                        app.playerX = (toFixed(24) * app.playerRightCol - (chasePlayerWidth >> 1) - 1);
                        if (app.playerState == 1) {
                            app.setPlayerState((byte) 0);
                        }
                    }
                    boolean hitWall = (hitLeftWall) || (hitRightWall);
                    if ((!hitWall) && (app.playerState == 0) && (stopped == 0)) {
                        app.setPlayerState((byte) 1);
                    }
                    if ((app.playerState == 1) && (stopped != 0)) {
                        app.setPlayerState((byte) 0);
                    }
                    // Landing is tested only while velocityY is positive. Otherwise motionState keeps its value.
                    if (app.velocityY > 0) {
                        if (app.hitsFloorOrCeiling(false)) {
                            // When posture is 2, the call runs only on ticks where tickCount - playerStateTick is even.
                            if ((app.motionState != 2) && ((app.posture != 2) || (((tickCount - app.playerStateTick) & 0x1) == 0))) {
                                spawnDust(app.playerX, app.playerY + (chasePlayerHeight >> 1) - (chasePlayerHeight >> 4) - (app.posture == 2 ? chasePlayerHeight >> 2 : 0), 192 + randomBelow(64), 3);
                            }
                            app.motionState = 2;
                            app.velocityY = 0;
                            app.velocityX = 0;
                            app.playerY = (toFixed(24) * app.playerBottomRow - (app.posture == 1 ? chasePlayerHeight >> 1 : chaseSlideHeight >> 1));
                            if (app.playerState == 3) {
                                app.setPlayerState((byte) 1);
                            }
                        } else {
                            if ((app.motionState == 2) && (app.posture != 2)) {
                                app.setPlayerState((byte) 3);
                            }
                            app.motionState = 1;
                        }
                    }
                    app.checkSpikes();
                    app.cameraLeadY -= multiplyFixed(app.cameraLeadY, 2048);

                    moveCamera(app.cameraFocusX, app.playerY + app.cameraLeadY, 64, 64);
                }
            } else {
                int keys = getHeldDirections(false);
                // fireReleased re-arms only while isFireHeld() is false and is cleared after use. The
                // whip action therefore needs a fresh press each time rather than repeating
                // while held.
                if (!isFireHeld()) {
                    fireReleased = true;
                }
                if (app.playerState == 4) {
                    keys = 0;
                    fireReleased = false;
                    whipCracking = false;
                }
                int moveX = keyDirectionX(keys) * 2400;
                int moveY = keyDirectionY(keys) * 2400 >> 1;

                app.headBlocked = app.hasCeilingAbove();
                if (moveY == 0) {
                    app.verticalReleased = true;
                }
                if (moveX == 0) {
                    launchBlocked = false;
                }
                int offY = 0;
                if (app.motionState == 2) {
                    boolean walking = false;
                    if ((moveX != 0) && (!whipCracking)) {
                        if (moveX > 0) {
                            app.facingRight = true;
                        } else {
                            app.facingRight = false;
                        }
                        if (app.posture == 2) {
                            app.playerY -= (hubPlayerHeight - hubCrouchHeight >> 1);
                        }
                        app.posture = 1;
                        // moveX << 2 is four times the input, so 2400 becomes 9600.
                        app.velocityX = (moveX << 2);
                        app.setPlayerState((byte) 1);
                        walking = true;
                    } else if ((app.posture != 2) && (!whipCracking)) {
                        app.setPlayerState((byte) 0);
                    }
                    if ((moveY > 0) && (!walking) && (!whipCracking)) {
                        if (app.posture == 1) {
                            app.playerY += (hubPlayerHeight - hubCrouchHeight >> 1);
                        }
                        app.slideTicks = 10;

                        app.posture = 2;
                        app.verticalReleased = false;
                        hookSlot = -1;

                        app.setPlayerState((byte) 2);
                    }

                    if ((moveY < 0) && (app.posture == 2)) {
                        app.posture = 1;
                        app.setPlayerState((byte) 0);
                        app.verticalReleased = false;
                    }
                }

                if ((moveY < 0) && (!whipCracking) && (app.posture != 2) && (app.motionState != 3) && (app.verticalReleased)) {
                    int target;
                    if ((target = app.findHook(true)) != -1) {
                        clearAction(2);
                        clearAction(5);

                        hookSlot = target;
                        // objectX and objectY hold the positions of target entries, indexed by hookSlot.
                        // -1 in hookSlot means there is no target.
                        whipAngle = vectorAngle(packVector(whipOriginX - objectX[target], whipOriginY - objectY[target]));

                        app.posture = 1;

                        app.setPlayerState((byte) 6);

                        whipLength = 0;

                        launchBlocked = true;

                        whipTime = 1023;
                        app.velocityX = 0;
                        app.velocityY >>= 1;

                        // liftTicks is 10 when attaching from the ground and 0 when airborne. While liftTicks >
                        // 0, whipLength shrinks by 6000 per tick and the landing check below is skipped.
                        if (app.motionState == 1) {
                            liftTicks = 0;
                        } else {
                            liftTicks = 10;
                        }
                        app.motionState = 3;
                    }
                }

                if (app.motionState == 3) {
                    // whipTime starts at 1023 and drops 200 per tick. It first goes negative on the
                    // sixth tick (1023 - 1200 = -177), so the pull only begins then, and whipAngle is
                    // refreshed until that point.
                    whipTime -= 200;

                    chase: {
                        if (hookSlot != -1) {
                            if (whipTime < 0) {
                                if (whipLength == 0) {
                                    // whipLength is computed only on the first pulling tick, with 0
                                    // meaning unset. The clamp below then keeps it at 35000 or
                                    // more, so it is never recomputed for the same target.
                                    int distX = objectX[hookSlot] - whipOriginX;
                                    int distY = objectY[hookSlot] - whipOriginY;
                                    whipLength = sqrtFixed(multiplyFixed(distX, distX) + multiplyFixed(distY, distY));
                                }
                                if (liftTicks > 0) {
                                    whipLength -= 6000;
                                    liftTicks -= 1;
                                    climbing = true;
                                } else {
                                    if ((moveY < 0) && (whipLength > 35000)) {
                                        climbing = true;
                                        whipLength -= 6000;
                                    } else {
                                        climbing = false;
                                    }

                                    // Down releases the target only once liftTicks has reached 0. The
                                    // labelled break skips the pull for this tick.
                                    if (moveY > 0) {
                                        app.motionState = 1;
                                        hookSlot = -1;
                                        app.setPlayerState((byte) 9);

                                        break chase;
                                    }
                                }

                                if (whipLength < 35000) {
                                    whipLength = 35000;
                                }
                                int distX = objectX[hookSlot] - whipOriginX;
                                int distY = objectY[hookSlot] - whipOriginY;
                                int dist = sqrtFixed(multiplyFixed(distX, distX) + multiplyFixed(distY, distY));
                                // A zero distance is raised to 1 before it is used in divideFixed and in the
                                // component products below.
                                if (dist == 0) {
                                    dist = 1;
                                }
                                // Shifting left by 8 and then arithmetically right by 10 divides
                                // by 4, rounding toward negative infinity, while the result of divideFixed
                                // fits in 24 bits. For example, 4096 becomes 1048576 and then
                                // 1024.
                                int pull = divideFixed(dist - whipLength, dist) << 8 >> 10;
                                int pullX = multiplyFixed(distX, pull);
                                int pullY = multiplyFixed(distY, pull);

                                app.velocityX += pullX;
                                app.velocityY += pullY;

                                app.velocityX -= multiplyFixed(app.velocityX, 256);
                                app.velocityY -= multiplyFixed(app.velocityY, 1024);

                                app.velocityY += 3000;
                            } else {
                                whipAngle = vectorAngle(packVector(whipOriginX - objectX[hookSlot], whipOriginY - objectY[hookSlot]));
                            }
                        }
                    }
                    // launchBlocked is set on attaching and cleared above only when horizontal input is
                    // zero. A sideways key already held while attaching must therefore be released
                    // before it can launch the character off.
                    if ((hookSlot != -1) && (!launchBlocked)) {
                        if (moveX > 0) {
                            app.motionState = 1;
                            app.velocityX = 12000;
                            app.velocityY = -6000;

                            hookSlot = -1;
                            app.facingRight = true;
                            app.setPlayerState((byte) 9);
                            clearAction(1);
                        } else if (moveX < 0) {
                            app.motionState = 1;
                            app.velocityX = -12000;
                            app.velocityY = -6000;

                            hookSlot = -1;
                            app.facingRight = false;
                            app.setPlayerState((byte) 9);
                            clearAction(1);
                        }
                    }
                }
                if ((isFireHeld()) && (app.motionState == 2) && (!whipCracking) && (fireReleased)) {
                    if (app.posture == 2) {
                        app.playerY -= (hubPlayerHeight - hubCrouchHeight >> 1);
                    }
                    app.posture = 1;

                    int whipSlot;
                    // -1 means nothing was placed. whipCracking then stays false and fireReleased is still consumed.
                    if ((whipSlot = spawnObject((byte) 8, app.playerX, app.playerY - 30000)) != -1) {
                        objectParamA[whipSlot] = (app.facingRight ? 50000 : -50000);
                        objectParamB[whipSlot] = 4;
                        whipCracking = true;
                        app.setPlayerState((byte) 5);
                    }
                    fireReleased = false;
                }
                app.playerX += app.velocityX;
                app.playerY += app.velocityY;
                // In state 3 the pull branch adds its own 3000 above, so the general increment is
                // skipped here to avoid adding it twice.
                if (app.motionState != 3) {
                    app.velocityY += 3000;
                }
                if ((app.velocityX < 0) && (app.hitsWall(true))) {
                    app.playerX = (toFixed(24) * app.playerRightCol + (chasePlayerWidth >> 1) + 1);
                }
                if ((app.velocityX > 0) && (app.hitsWall(false))) {
                    app.playerX = (toFixed(24) * app.playerRightCol - (chasePlayerWidth >> 1) - 1);
                }
                if ((app.velocityY > 0) && ((app.motionState != 3) || (liftTicks == 0))) {
                    if (app.hitsFloorOrCeiling(false)) {
                        if (app.motionState == 1) {
                            spawnDust(app.playerX, app.playerY + (hubPlayerHeight >> 1) - (hubPlayerHeight >> 4), 256, 5);
                        }
                        app.motionState = 2;
                        hookSlot = -1;
                        app.velocityY = 0;
                        app.velocityX = 0;
                        app.playerY = (toFixed(24) * app.playerBottomRow - (app.posture == 1 ? hubPlayerHeight >> 1 : hubCrouchHeight >> 1));
                    } else {
                        // Leaving the ground without landing clears whipCracking and quarters velocityX.
                        if (app.motionState == 2) {
                            whipCracking = false;
                            app.velocityX >>= 2;
                            app.setPlayerState((byte) 9);
                        }

                        if (app.motionState != 3) {
                            app.motionState = 1;
                        }
                    }
                }
                app.updateWhipOrigin();
                app.checkSpikes();
                // offX and offY shift the point passed to moveCamera. cameraFocusX stores the shifted x
                // for the next tick.
                int offX = app.facingRight ? 100000 : -100000;
                if (app.motionState == 3) {
                    offX = 0;
                }
                if (app.posture == 2) {
                    offY = 100000;
                }
                if (moveY < 0) {
                    offY = -80000;
                }
                moveCamera(app.playerX + offX, app.playerY + (app.velocityY << 2) + offY, 40, 40);
                app.cameraFocusX = (app.playerX + offX);
            }
            if (app.playerY - toFixed(160) > cameraMaxY) {
                app.killPlayer();
            }
            // This caps only positive velocityY, at (tileSize >> 8) * 220. For example, tileSize = 25600 gives 22000.
            // Negative values are not limited here.
            if (app.velocityY > (tileSize >> 8) * 220) {
                app.velocityY = ((tileSize >> 8) * 220);
            }
            if (!app.inChase) {
                AppTHQindi.instance.updateObjects();
            } else {
                app.updateObjects();
                int dir = app.facingRight ? 1 : -1;
                // cameraFocusX advances by 10000 per tick in the facing direction, and only once idolPauseTicks has
                // counted down to 0.
                if ((app.motionState != 0) && (idolPauseTicks == 0) && ((app.motionState != 1) || (app.velocityX != 0))) {
                    app.cameraFocusX += dir * 10000;
                    app.cameraFocusX = clamp(app.cameraFocusX, cameraMinX, cameraMaxX);
                }
                int margin = toFixed(48);
                if (idolPauseTicks > 0) {
                    idolPauseTicks -= 1;
                }
                // runReversed is latched below once playerX comes within margin of cameraX while facing left. It is
                // never cleared in this method.
                if (!runReversed) {
                    if (app.playerX > app.cameraFocusX - margin) {
                        app.cameraFocusX = app.playerX + margin;
                    }
                    if (((hasIdol) && (idolPauseTicks == 0)) || (app.playerLeftCol >= AppTHQindi.mapWidth - 2)) {
                        app.facingRight = false;
                        if (app.velocityX > 0) {
                            app.velocityX = 0;
                        }
                    }
                } else if (app.playerX < app.cameraFocusX + margin) {
                    app.cameraFocusX = app.playerX - margin;
                }
                if ((!app.facingRight) && (app.playerX < cameraX + margin)) {
                    runReversed = true;
                }
                if (abs(app.playerX - app.cameraFocusX) > toFixed(clipWidth >> 1) + (chasePlayerWidth << 1)) {
                    app.killPlayer();
                }
            }

            if (tickCount % 3 == 0) {
                int left = getCameraLeft() / 24;
                int top = getCameraTop() / 24 + 1;
                // The window is at most 11 columns by 14 rows, capped at the last column and the
                // row before the last row. top starts one row below getCameraTop() / 24.
                int right = Math.min(AppTHQindi.mapWidth - 1, left + 11 - 1);
                int bottom = Math.min(AppTHQindi.mapHeight - 1, top + 15 - 1) - 1;
                int tileX = left + randomBelow(right - left);
                int tileY = top + randomBelow(bottom - top);
                // tile * 24 + 12 is the centre of a 24-pixel tile.
                int pixelY = tileY * 24 + 12;
                int pixelX = tileX * 24 + 12;
                if ((isOnMap(tileX, tileY)) && (isOnMap(tileX, tileY - 1)) && (isSolid(getCell(tileX, tileY)))) {
                    if (randomBelow(20) < 15) {
                        if ((pixelY < toPixels(AppTHQindi.instance.playerY)) && (!isSolid(getCell(tileX, tileY + 1)))) {
                            int kind = 2 + randomBelow(2);
                            int slot;
                            if ((slot = spawnObject((byte) 23, toFixed(pixelX), toFixed(pixelY))) != -1) {
                                AppTHQindi.objectMode[slot] = (byte) kind;
                                AppTHQindi.objectParamB[slot] = getGameTime();
                            }
                            // break ends the method for this tick, the same as return.
                            break;
                        }
                    } else {
                        int slot;
                        if ((!isSolid(getCell(tileX, tileY - 1))) && ((slot = spawnObject((byte) 24, toFixed(pixelX), toFixed(pixelY - 12))) != -1)) {
                            AppTHQindi.objectParamB[slot] = getGameTime();
                        }
                    }
                }
            }
            return;
        }
        case 15:
            // storyTime accumulates the tick count from tickCount only when isStoryMode() is true.
            if (instance.isStoryMode()) {
                instance.storyTime += tickCount;
            }
            instance.stoppedGameTime = instance.gameClock.elapsed();
            instance.gameClock.stop();
            instance.gameClockState = 0;
            return;
        case 16: {
            int shift = keyDirectionY(getHeldDirection());
            if (shift != 0) {
                int count = getOptionCount();
                // Adding count before % keeps the sum non-negative for shift >= -count - getOptionValue().
                // For example, count 5, getOptionValue() 0, shift -1 gives 4. count must not be 0.
                setOptionValue((count + getOptionValue() + shift) % count);

                heldActions = 0L;
                clearHeldKeys();
                requestRedraw(true);
            }
            return;
        }
        case 17:
            resetMenuEffects();
            return;
        case 18:
            instance.gameMode = 0;
            return;
        case 19:
            instance.gameMode = 3;
            return;
        case 20:
            newItemSlot = 0;
            instance.gameMode = 2;
            return;
        case 21:
            resetMenuEffects();
            instance.playMusicForLoad();
            return;
        case 22:
            return;
        case 23: {
            int dir = keyDirectionX(getHeldDirection());
            int now = appClock.elapsed();
            if (dir != 0) {
                AppTHQindi.carouselStep = dir;
                stepCarousel();
                // A second press within carouselDuration of the previous one restarts the timer without calling
                // requestRedraw(true). Otherwise the same values are set and requestRedraw(true) follows.
                if (now - carouselStartTime <= carouselDuration) {
                    int amount = measureCarouselStep();
                    // carouselDuration is amount * 5. For example, an amount of 40 gives 200 and carouselSlideFrom = -40 * dir.
                    carouselDuration = (amount * 500 / 100);
                    carouselSlideFrom = (-amount * dir);
                    carouselStartTime = now;
                    clearHeldKeys();
                    heldActions = 0L;
                    break;
                }
                int amount = measureCarouselStep();
                carouselDuration = (amount * 500 / 100);
                carouselSlideFrom = (-amount * dir);
                carouselStartTime = now;
                clearHeldKeys();
                heldActions = 0L;
                requestRedraw(true);
            }
            if (AppTHQindi.carouselSlideFrom != 0) {
                int elapsed = now - carouselStartTime;
                if (elapsed >= carouselDuration) {
                    stepCarousel();
                } else {
                    // This runs only while 0 <= elapsed < carouselDuration, so carouselDuration is positive and the argument
                    // stays in 0 to 127.
                    AppTHQindi.carouselSlide = ((65536 - sin(elapsed * 128 / AppTHQindi.carouselDuration)) * AppTHQindi.carouselSlideFrom >> 16);
                }
                requestRedraw(true);
            }

            return;
        }
        case 24:
            carouselStartTime = -1;
            stepCarousel();
            clearHeldKeys();
            heldActions = 0L;
            return;
        case 25: {
            TextBox textBox = getPageTextBox();
            textBox.setAutoScroll(!textBox.isAutoScroll());
            refreshItems();

            return;
        }
        case 26:
            instance.runLoader(instance.loaderMask, 32);
            return;
        case 27:
            instance.runLoader(instance.loaderMask, 0);
            return;
        case 28:
            queueStopAll();
            reloadRequested = true;
            return;
        case 29:
            setOptionValue(languageIndex);
            return;
        case 30:
            try {
                // Same as case 1, but the result goes to gameLinkDeferred, and gameLinkUrl is the request string.
                gameLinkDeferred = instance.platformRequest(gameLinkUrl);
            } catch (Exception ex) {
                return;
            }
            return;
        case 31:
            queueStopAll();
            return;
        case 32:
            playMenuMusic();
            return;
        case 33:
            splashImages = null;
            return;
        case 34:
            instance.runLoader(instance.loaderMask, 4);
            return;
        case 35:
            instance.savedSoundLevel = channelLevel[1];
            return;
        case 36:
            setChannelEnabled(!isAnyChannelOn(), 1);
            requestRedraw(false);

            return;
        case 37: {
            AppTHQindi.instance.inChase = true;
            int level;
            if (AppTHQindi.instance.isStoryMode()) {
                // chapter * 4 + getCurrentDoor() - 1, so chapter = 1 with getCurrentDoor() = 2 gives 5.
                level = (AppTHQindi.instance.chapter << 2) + (AppTHQindi.instance.getCurrentDoor() - 1);
            } else {
                level = AppTHQindi.selectedLevel;
            }
            // level parity picks the bit. For example, an even level gives 0x65 and an odd level
            // gives 0xA5.
            AppTHQindi.instance.runLoader(0x25 | ((level & 0x1) == 0 ? 64 : 128), 72);

            return;
        }
        case 38:
            instance.runLoader(3, 64);
            return;
        case 39:
            instance.runLoader(instance.loaderMask, 64);
            return;
        case 40: {
            TextBox textBox = getPageTextBox();
            if ((textBox.isAutoScroll()) && (!TextBox.currentHasMore())) {
                AppTHQindi.pendingEvent = 65;
            }
            try {
                // An interruption ends the command just as a normal return would.
                Thread.sleep(10L);
            } catch (InterruptedException ex) {
                return;
            }
            return;
        }
        case 41:
            instance.runLoader(1, 1);
            return;
        case 42:
            instance.runLoader(3, 0);
            return;
        case 43:
            setChannelEnabled(true, 1);
            return;
        case 44:
            AppTHQindi.instance.savedSoundLevel = 0;
            setChannelEnabled(false, 1);
            return;
        case 45:
            menuSlideIn = true;
            return;
        case 46:
            return;

        case 47:
        {
            return;
        }
        case 48:
            // -1 in pictureFadeOutStart means no timestamp is set. Otherwise pendingEvent becomes 65
            // once more than 1000 has passed since case 49 stored pictureFadeOutStart.
            if ((AppTHQindi.instance.pictureFadeOutStart != -1) && (appClock.elapsed() - 1000 > AppTHQindi.instance.pictureFadeOutStart)) {
                AppTHQindi.pendingEvent = 65;
            }
            // pictureFadedIn makes refreshItems() run at most once after getPageTime() exceeds 1000.
            if (!AppTHQindi.instance.pictureFadedIn) {
                if (getPageTime() > 1000) {
                    AppTHQindi.instance.pictureFadedIn = true;
                    refreshItems();
                }
            }
            return;
        case 49:
            AppTHQindi.instance.pictureFadeOutStart = appClock.elapsed();
            refreshItems();
            return;
        case 50:
            AppTHQindi.instance.runLoader(13, 80);
            return;
        case 51:
            instance.gameMode = 1;
            return;
        case 52:
            AppTHQindi.instance.storyStarted = true;
            AppTHQindi.instance.resetProgress(false, false);
            return;
        case 53:
            AppTHQindi.instance.inChase = false;
            AppTHQindi.instance.runLoader(13, 72);
            return;
        case 54:
            AppTHQindi.instance.doorProgress = 0;
            instance.chapter += 1;
            if (instance.chapter == 4) {
                // bestStoryTime keeps the smallest storyTime seen once chapter reaches 4, with 0 treated as unset. For
                // example, bestStoryTime 0 and storyTime 900 gives 900, and a later storyTime of 800 gives 800.
                if (instance.storyTime < instance.bestStoryTime) {
                    instance.bestStoryTime = instance.storyTime;
                } else if (instance.bestStoryTime == 0) {
                    instance.bestStoryTime = instance.storyTime;
                }
            }
            hubFacingRight = true;
            return;
        case 55:
            AppTHQindi.instance.runLoader(3, 0);
            return;
        case 56:
            if (!TextBox.currentHasMore()) {
                AppTHQindi.pendingEvent = 65;
            }
            return;
        case 57:
            instance.storyPicture = null;
            return;
        case 58:
            AppTHQindi.instance.runLoader(19, 64);
            return;
        case 59:
            applyLanguage(AppTHQindi.languageIndex);
            return;
        case 60: {
            int shift = keyDirectionY(getHeldDirection());
            if (shift != 0) {
                selectLanguage(AppTHQindi.languageIndex + shift);

                clearHeldKeys();
                heldActions = 0L;
                requestRedraw(true);
            }
            return;
        }
        default:
            return;
        }
    }

    /**
     * Returns false only for action 0. Every other code is handled, or ignored for -3, and returns
     * true.
     */
    private static final boolean runAction(int action) {
        if (action == 0) {
            return false;
        }
        if (action == -3) {
            return true;
        }
        if (action == -2) {
            handleEvent(listItems[pageSelection[pageId]]);
        } else if (action == -1) {
            pageId = 0;
            clearItems();
            instance.destroyApp(true);
            instance.notifyDestroyed();
        } else if (action == -4) {
            changePage(enteredFrom[pageId], true);
        } else if (action >= 79) {
            // walk the rule table until a row whose condition holds
            int row = getTableValue(2, action - 79, 0);
            int entry;
            // The loop has no end check, so each rule list needs a row that holds. Condition 0
            // always does, because unknown codes yield true.
            while (!testCondition((entry = getTableValue(3, row, 0)) & 0xff)) {
                row++;
            }
            runCode(entry >> 8 & 0xff);
            runAction(entry >>> 16);
        } else {
            changePage(action, false);
        }
        return true;
    }

    private static final boolean testCondition(int condition) {
        boolean result = true;
        // Only the low 7 bits pick the test. Codes with no case leave result true.
        switch (condition & 0x7f) {
            case 1:
                result = instance.gameMode == 3;
                break;
            case 2:
                result = instance.gameMode != 3;
                break;
            case 3:
                result = demoMode;
                break;
            case 4:
                result = !demoMode;
                break;
            case 5:
                result = getPageTextBox().isAutoScroll();
                break;
            case 6:
                result = languageCount > 1;
                break;
            case 7:
                result = getOptionValue() != languageIndex;
                break;
            case 8:
                result = gameLinkEnabled;
                break;
            case 9:
                result = instance.unlockedLevels == 0;
                break;
            case 10:
                result = instance.isLevelUnlocked();
                break;
            case 11:
                result = instance.savedSoundLevel != channelLevel[1];
                break;
            case 12:
                result = pageSelection[pageId] == 1;
                break;
            case 13:
                result = coinsCollected == coinTotal;
                break;
            case 14:
                result = false;
                break;
            case 15:
                result = getPageTime() > 1000 && instance.pictureFadeOutStart == -1;
                break;
            case 16:
                result = instance.storyStarted && !instance.isStoryOver();
                break;
            case 17:
                result = instance.isStoryOver();
                break;
            case 18:
                result = instance.isStoryMode();
                break;
            case 19:
                result = instance.isChallengeMode();
                break;
            case 20:
                result = !instance.inChase;
                break;
            case 21:
                result = !demoMode;
                break;
            // languageCount is the number of usable languages and languageIndex is the chosen index.
            // The result is true only when the user still has to pick one.
            case 22: {
                String appProperty = instance.getAppProperty("Multi-Language-Options");
                if (appProperty == null) {
                    languageList = "en,pl,cs,tr,ru";
                } else {
                    // keep only the offered languages that are supported
                    String options = appProperty.trim();
                    int count = countListItems(options);
                    StringBuffer buffer = new StringBuffer();
                    for (int index = 0; index < count; index++) {
                        String language = getListItem(options, index, ',');
                        if (findListIndex("en,pl,cs,tr,ru", language) != -1) {
                            if (buffer.length() != 0) {
                                buffer.append(",");
                            }
                            buffer.append(language);
                        }
                    }
                    languageList = buffer.toString();
                }
                languageCount = countListItems(languageList);
                // languageIndex is reset first so that only a value from loadRecordStore() inside
                // 0..languageCount-1 counts as a saved choice.
                languageIndex = -1;
                if (languageCount == 1) {
                    selectLanguage(0);
                    result = false;
                    break;
                }
                loadRecordStore("indila");
                // An index outside 0..languageCount-1 falls back to language 0 and asks again.
                if (languageIndex >= 0 && languageIndex < languageCount) {
                    selectLanguage(languageIndex);
                    result = false;
                    break;
                }
                languageIndex = -1;
                selectLanguage(0);
                result = true;
                break;
            }
            default:
                break;
        }
        // the high bit negates the condition
        if (condition > 127) {
            return !result;
        }
        return result;
    }

    private static void syncOfferedItem() {
        if (pageTextBox != null) {
            // -128 is the no-state marker shared with offeredItem, slotItems and removeItem().
            int action = pageTextBox.offeredAction();
            if (offeredItem != action) {
                removeItem(slotItems[0]);
                removeItem(slotItems[5]);
                if (action != -128) {
                    offeredItem = action;
                    addItem(action);
                } else {
                    offeredItem = -128;
                    refreshItems();
                }
                requestRedraw(true);
            }
        }
    }

    /**
     * Each of the 8 bytes of pageItemBits[pageId] flags 8 ids, where id = byte * 8 + bit, for 64 ids.
     * The scan stops at the first id whose shown state disagrees with its condition, then rebuilds
     * every slot.
     */
    static final void refreshItems() {
        if (changingPage) {
            return;
        }
        byte[] flags = pageItemBits[pageId];
        boolean changed = false;
        outer:
        for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
            byte bits = flags[byteIndex];
            int id = byteIndex << 3;
            for (int bit = 0; bit < 8; bit++) {
                if ((bits & 1 << bit) != 0) {
                    if (testCondition(findEventRule(id) & 0xff)) {
                        if (!hasItem(id)) {
                            changed = true;
                            break outer;
                        }
                    } else if (hasItem(id)) {
                        changed = true;
                        break outer;
                    }
                }
                id++;
            }
        }
        if (!changed) {
            return;
        }
        clearItems();
        buildItems();
        requestRedraw(true);
    }

    private static final int findEventRule(int id) {
        // pageId goes in the low 16 bits and the id in the high bits. For example, pageId=3 and id=10 give
        // 0xA0003.
        int key = pageId | id << 16;
        // tableColumns[4] is the row width of table 4, so this gives the row count.
        int rows = tableValues[4].length / tableColumns[4];
        int found = -1;
        for (int row = 0; row < rows; row++) {
            if (getTableValue(4, row, 0) == key) {
                found = row;
                break;
            }
        }
        if (found == -1) {
            // No row means condition 0, which testCondition treats as always true.
            return 0;
        }
        return getTableValue(4, found, 1);
    }

    private static final void buildItems() {
        byte[] flags = pageItemBits[pageId];
        for (int byteIndex = 0; byteIndex < 8; byteIndex++) {
            byte bits = flags[byteIndex];
            int id = byteIndex << 3;
            for (int bit = 0; bit < 8; bit++) {
                if ((bits & 1 << bit) != 0 && testCondition(findEventRule(id) & 0xff)) {
                    addItem(id);
                }
                id++;
            }
        }
        int selected = pageSelection[pageId];
        // Clamps the selection after the list shrank, so that pageSelection[pageId] stays below
        // listItemCount. Zero is never changed.
        if (selected > 0 && selected > listItemCount - 1) {
            pageSelection[pageId] = listItemCount - 1;
        }
        // Setting offeredItem to -128 makes the next syncOfferedItem() call re-apply the current state,
        // unless offeredAction() also returns -128.
        offeredItem = -128;
        syncOfferedItem();
    }

    private static void addItem(int id) {
        // Slot 2 is a list held in listItems[0..listItemCount-1]. Every other slot holds one id in slotItems.
        int slot = getTableValue(1, id, 0);
        if (slot == 2) {
            listItems[listItemCount++] = id;
            return;
        }
        slotItems[slot] = id;
    }

    private static void removeItem(int id) {
        if (id == -128) {
            return;
        }
        int slot = getTableValue(1, id, 0);
        if (slot == 2) {
            for (int index = 0; index < listItemCount; index++) {
                if (listItems[index] == id) {
                    // Shifts the tail left by one so the list stays packed.
                    System.arraycopy(listItems, index + 1, listItems, index, listItems.length - (index + 1));
                    listItemCount--;
                    return;
                }
            }
            return;
        }
        slotItems[slot] = -128;
    }

    private static final boolean hasItem(int id) {
        int slot = getTableValue(1, id, 0);
        if (slot == 2) {
            boolean present = false;
            for (int index = 0; index < listItemCount; index++) {
                if (listItems[index] == id) {
                    present = true;
                    break;
                }
            }
            return present;
        }
        return slotItems[slot] == id;
    }

    private static final void clearItems() {
        // Empties the list and marks every single slot with -128.
        listItemCount = 0;
        for (int index = 0; index < slotItems.length; index++) {
            slotItems[index] = -128;
        }
    }

    private static int scaleByProgress(int value) {
        int numerator = loadProgress[1];
        int denominator = loadProgress[0];
        // A zero denominator turns the scaling into identity.
        if (denominator == 0) {
            numerator = value;
            denominator = value;
        }
        // pageId 24 halves the ratio. pageId 25 falls through to use (n+d)/(2d). With loadProgress = {4,3}
        // and value 100, this gives 75 by default, 37 for pageId 24 and 87 for pageId 25.
        switch (pageId) {
            case 25:
                numerator += denominator;
                // fall through
            case 24:
                denominator <<= 1;
                break;
            default:
                break;
        }
        // Multiplying before dividing keeps the integer precision.
        return numerator * value / denominator;
    }

    private static void setTextBuffer(String text) {
        textBuffer.setLength(0);
        if (text != null) {
            textBuffer.append(text);
        }
    }

    private static void fillTranslucentRect(Graphics graphics, int x, int y, int width, int height, int color) {
        int previousColor = graphics.getColor();
        setArgbColor(graphics, color);
        fillRect(graphics, x, y, width, height);
        graphics.setColor(previousColor);
    }

    /**
     * Fixed point at 2048 units per pixel, so 62 px becomes 126976.
     */
    private static int toFixed(int pixels) {
        return pixels * 49152 / 24;
    }

    /**
     * The inverse of toFixed. Division truncates toward zero.
     */
    private static int toPixels(int fixed) {
        return fixed * 24 / 49152;
    }

    // 512 steps per turn; sineTable holds the first quarter
    private static int sin(int angle) {
        // The 7-bit quadrant index mirrors sineTable. Entry 128 is read when index is 128 or 384, so sineTable
        // needs 129 entries.
        int index = angle & 0x1ff;
        switch (index >> 7) {
            case 0:
                return sineTable[index];
            case 1:
                return sineTable[256 - index];
            case 2:
                return -sineTable[index - 256];
            default:
                return -sineTable[512 - index];
        }
    }

    private static int cos(int angle) {
        // A quarter turn is 128 steps.
        return sin(angle + 128);
    }

    private static void moveCamera(int targetX, int targetY, int speedX, int speedY) {
        cameraTargetX = clamp(targetX, cameraMinX, cameraMaxX);
        cameraTargetY = clamp(targetY - toFixed(62), cameraMinY, cameraMaxY);
        // Each call closes speed/256 of the gap. A speed of 256 snaps straight to the target and 0
        // never moves.
        cameraX -= (cameraX - cameraTargetX) * speedX >> 8;
        cameraY -= (cameraY - cameraTargetY) * speedY >> 8;
    }

    private static void startPickupFlight(int startX, int startY, int endX, int endY, int sprite) {
        // Only the first call is stored until pickupFlying is cleared again.
        if (!pickupFlying) {
            AppTHQindi.pickupStartX = startX;
            AppTHQindi.pickupStartY = startY;
            AppTHQindi.pickupEndX = endX;
            AppTHQindi.pickupEndY = endY;
            AppTHQindi.pickupSprite = sprite;
            pickupFlying = true;
            pickupStartTime = getGameTime();
        }
    }

    // pseudo-random hash of the seed
    private static int hashSeed(int seed) {
        // The mask keeps the result non-negative, so seededRandom() yields 0..bound-1. The bound must be
        // positive.
        return (seed ^ 0xdeece66d) * -554899859 + 11 & 0x7fffffff;
    }

    private static int seededRandom(int bound) {
        // Pre-incrementing randomSeed gives each call a new seed, so the sequence repeats for the same
        // start value.
        return hashSeed(++randomSeed) % bound;
    }

    private static void spawnDust(int x, int y, int angle, int count) {
        int index = spawnObject((byte) 13, x, y);
        if (index != -1) {
            objectMode[index] = (byte) count;
            objectParamA[index] = angle;
            objectParamB[index] = getGameTime();
        }
    }

    private static void spawnDebris(int x, int y, int unused, int count) {
        int index = spawnObject((byte) 14, x, y);
        if (index != -1) {
            objectMode[index] = (byte) count;
            objectParamA[index] = 256;
            objectParamB[index] = getGameTime();
        }
    }

    private static void spawnEnemyDeath(int x, int y, int kind, int facing) {
        int index = spawnObject((byte) 28, x, y);
        if (index != -1) {
            objectMode[index] = (byte) kind;
            objectParamA[index] = facing;
            objectStateTick[index] = tickCount;
        }
        int cloudCount = 6;
        // The second object is spawned even when the first found no free slot.
        int cloud = spawnObject((byte) 30, x, y);
        if (instance.redEffects) {
            cloudCount = 12;
        }
        if (cloud != -1) {
            objectMode[cloud] = (byte) cloudCount;
            objectParamB[cloud] = getGameTime();
        }
    }

    private static void spawnSparkles(int x, int y, int color) {
        int index = spawnObject((byte) 22, x, y);
        if (index != -1) {
            objectMode[index] = 5;
            objectParamB[index] = getGameTime();
            objectParamC[index] = color;
        }
    }

    private static int getEffectDuration(int index) {
        switch (objectType[index]) {
            case 13:
                return 1500;
            case 14:
                return 700;
            case 21:
                return 4000;
            case 22:
                return 1000;
            case 23:
                return 6000;
            case 24:
                return 2000;
            case 25:
                return 1000;
            default:
                return 1000;
        }
    }

    private static boolean isTransient(int index) {
        switch (objectType[index]) {
            case 7:
            case 13:
            case 14:
            case 20:
            case 21:
            case 23:
            case 24:
            case 27:
                return true;
            default:
                return false;
        }
    }

    // takes the first free slot of 200; returns -1 when all are used
    private static int spawnObject(byte type, int x, int y) {
        int index = -1;
        for (int slot = 0; slot < 200; slot++) {
            // objectType = -1 marks a free slot.
            if (objectType[slot] == -1) {
                index = slot;
                break;
            }
        }
        if (index != -1) {
            // Every field is reset because the slot may hold data from a freed object.
            objectType[index] = type;
            objectX[index] = x;
            objectY[index] = y;
            objectMode[index] = 0;
            objectParamA[index] = 0;
            objectParamB[index] = 0;
            objectParamC[index] = 0;
            objectState[index] = 0;
            objectStateTick[index] = tickCount;
            objectVisible[index] = true;
            return index;
        }
        return -1;
    }

    private static void freeObject(int index) {
        if (objectType[index] == 8) {
            // Freeing a type-8 object also clears whipCracking.
            whipCracking = false;
        }
        objectType[index] = -1;
    }

    private static void setObjectState(int index, byte state) {
        // objectStateTick is restamped with tickCount only on a real change, so it keeps the time the
        // current state began.
        if (objectState[index] != state) {
            objectState[index] = state;
            objectStateTick[index] = tickCount;
        }
    }

    private static int getObjectWidth(int index) {
        switch (objectType[index]) {
            case 1:
            case 12:
            case 16:
            case 18:
            case 20:
                return baseObjectWidth >> 1;
            case 2:
                return baseObjectWidth >> 1;
            case 3:
                return baseObjectWidth >> 1;
            case 5:
                return baseObjectWidth << 1;
            case 6:
            case 19:
                return baseObjectWidth;
            case 7:
                return baseObjectWidth >> 3;
            case 8:
                return baseObjectWidth;
            case 9:
                return baseObjectWidth;
            case 11:
                return baseObjectWidth - (baseObjectWidth >> 3);
            case 17:
                return baseObjectWidth;
            default:
                return baseObjectWidth;
        }
    }

    private static int getObjectHeight(int index) {
        switch (objectType[index]) {
            case 1:
            case 12:
            case 16:
            case 18:
            case 20:
                return baseObjectHeight >> 1;
            case 2:
                return (baseObjectHeight << 1) / 3;
            case 4:
                return baseObjectHeight * 3;
            case 5:
            case 6:
            case 19:
                return baseObjectHeight << 1;
            case 7:
                return baseObjectHeight >> 3;
            case 8:
                return baseObjectHeight;
            case 9:
            case 29:
                return baseObjectHeight << 1;
            case 11:
                return baseObjectHeight << 1;
            case 17:
                return baseObjectHeight >> 2;
            default:
                return baseObjectHeight;
        }
    }

    private static boolean touchesPlayer(int index) {
        // Only objects within half of clipWidth pixels of playerX horizontally are tested.
        if (objectX[index] >= instance.playerX - toFixed(clipWidth >> 1) && objectX[index] <= instance.playerX + toFixed(clipWidth >> 1)) {
            int boxX = instance.getPlayerLeft();
            int boxY = instance.getPlayerTop();
            int boxWidth = instance.getPlayerWidth();
            int boxHeight = instance.getPlayerHeight();
            if (instance.inChase) {
                // With inChase set, the top 12 px of the box are ignored.
                int margin = toFixed(12);
                boxY += margin;
                boxHeight -= margin;
            }
            int width = getObjectWidth(index);
            int height = getObjectHeight(index);
            int left = objectX[index] - (width >> 1);
            int top = objectY[index] - (height >> 1);
            // The comparisons are strict, so boxes that only touch edges do not overlap.
            return boxX + boxWidth > left && boxX < left + width && boxY + boxHeight > top && boxY < top + height;
        }
        return false;
    }

    private static boolean objectsOverlap(int first, int second) {
        int firstWidth = getObjectWidth(first);
        int firstX = objectX[first];
        int secondWidth = getObjectWidth(second);
        int secondX = objectX[second];
        if (firstX + firstWidth > secondX && firstX < secondX + secondWidth) {
            int firstHeight = getObjectHeight(first);
            int firstY = objectY[first];
            int secondHeight = getObjectHeight(second);
            int secondY = objectY[second];
            if (firstY + firstHeight > secondY && firstY < secondY + secondHeight) {
                return true;
            }
        }
        return false;
    }

    // checks the tiles under the object, moved by dx/dy in pixels or in tiles
    private static boolean overlapsSolid(int index, int dx, int dy, boolean topRowOnly, boolean inTiles) {
        int width = getObjectWidth(index);
        int height = getObjectHeight(index);
        // When inTiles is set, the offset moves tile indices instead of the pixel rectangle.
        int left = objectX[index] - (width >> 1) + (inTiles ? 0 : dx);
        int top = objectY[index] - (height >> 1) + (inTiles ? 0 : dy);
        // A tile is 24 px wide. Start indices are clamped at 0 and end indices at mapWidth-1 and mapHeight-1,
        // but dx and dy in tiles can still step outside.
        int firstColumn = max(0, toPixels(left) / 24);
        int firstRow = max(0, toPixels(top) / 24);
        int lastColumn = min(mapWidth - 1, toPixels(left + width) / 24);
        int lastRow;
        if (topRowOnly) {
            lastRow = firstRow;
        } else {
            lastRow = min(mapHeight - 1, toPixels(top + height) / 24);
        }
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                int tileX = column + (inTiles ? dx : 0);
                int tileY = row + (inTiles ? dy : 0);
                // Tiles are stored row-major, as many per row as the value of mapWidth.
                if (isOnMap(tileX, tileY) && isSolid(getCell(tileY * mapWidth + tileX))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int distanceTo(int x, int y, int index) {
        // Shifting by 10 before squaring keeps the products inside int range. The result loses the
        // low 10 bits, about half a pixel.
        int dx = x - objectX[index] >> 10;
        int dy = y - objectY[index] >> 10;
        return sqrtFixed(multiplyFixed(dx, dx) + multiplyFixed(dy, dy)) << 10;
    }

    private static int getCameraLeft() {
        return toPixels(cameraX) - 120;
    }

    private static int getCameraTop() {
        // cameraY is clamped to no less than cameraMinY before conversion.
        if (cameraY < cameraMinY) {
            return toPixels(cameraMinY) - 160;
        }
        return toPixels(cameraY) - 160;
    }

    private static void updateTileBuffer(int scrollX, int scrollY)
    {
        // Tiles wrap into an 11 by 15 grid of slots, 264 by 360 pixels, so a map tile always lands
        // in the same slot. Scroll values must be non-negative for the remainders to stay in
        // range.
        int firstCol = scrollX / 24;
        int firstRow = scrollY / 24;
        int lastCol = firstCol + 11 - 1;
        int lastRow = firstRow + 15 - 1;
        Graphics g = AppTHQindi.tileBufferGraphics;

        int dstY = firstRow * 24;

        for (int ty = firstRow; ty <= lastRow; ty++)
        {
            int srcY = dstY % 360;
            // With tx % 11 added this is the slot index in tileBufferDirty, the same one setCell marks.
            int slotRowStart = ty % 15 * 11;
            int dstX = firstCol * 24;

            for (int tx = firstCol; tx <= lastCol; tx++)
            {
                // Cells off the map are cleared on every pass, without reading or writing a dirty
                // flag.
                if (!isOnMap(tx, ty))
                {
                    setClip(g, dstX % 264, srcY, 24, 24);
                    g.setColor(0);
                    fillRect(g, dstX % 264, srcY, 24, 24);
                }
                else
                if (tileBufferInvalid || isOutsideTileBuffer(tx, ty) || tileBufferDirty[slotRowStart + tx % 11])
                {
                    // Drawn only on a forced full redraw, when the cell lay outside the previous
                    // window, or while its slot is still marked.
                    int srcX = dstX % 264;

                    // Reset for each cell. Only the moving-piece case below sets it, which keeps
                    // the slot marked.
                    tileAnimating = false;

                    setClip(g, srcX, srcY, 24, 24);

                    int layers = readTileLayers((ty * mapWidth + tx) * 24);

                    // The third argument runs from 0 at the top row towards 256 at the bottom:
                    // mapHeight 40 and ty 20 give 128. mapHeight must not be zero.
                    g.setColor(blendRgb(skyTopColor, skyBottomColor, (ty << 8) / mapHeight));
                    fillRect(g, srcX, srcY, 24, 24);

                    if (layers != 0)
                    {
                        int bitOffset = 24;
                        int layer = 4;

                        // each tile holds several packed layers; layer 0 is the collision byte
                        while (--layer >= 0)
                        {
                            if (layer < 1)
                            {
                                continue;
                            }

                            // Same width table as loadLevel. bitOffset counts down from 24, so layer 3
                            // comes from the highest bits.
                            int layerBits = 34944 >> (layer << 2) & 0xf;

                            bitOffset -= layerBits;
                            int tileFrame = layers >> bitOffset & (1 << layerBits) - 1;

                            if (tileFrame <= 0)
                            {
                                continue;
                            }

                            // A field of 0 means nothing to draw, so stored values are one more
                            // than the value passed on.
                            tileFrame--;

                            // Only layers whose field in 4368 is 1 pass 13 to drawSprite and get the
                            // special cases below. Others pass -1.
                            int sprite = (4368 >> (layer << 2) & 0xf) == 1 ? 13 : -1;

                            if (sprite == 13)
                            {
                                if (tileFrame == 4)
                                {
                                    drawTimedTrap(g, srcX + 12, srcY + 12, 1024);
                                    continue;
                                }
                                if (tileFrame == 108)
                                {
                                    saveClip(g);
                                    intersectClip(g, srcX, srcY, 24, 12 + (tickCount & 1));
                                    drawSprite(g, sprite, srcX, srcY, 107);
                                    restoreClip(g);

                                    // Twelve points per frame. The vertical offset has half the
                                    // scale of the horizontal, and negative vertical offsets are
                                    // stretched by 350/256.
                                    for (int p = 0; p < 12; p++)
                                    {
                                        int noise = hashSeed(p + (tickCount << 4));

                                        g.setColor(12320750);
                                        int radius = (noise >> 2) % 8;
                                        int phase = (noise >> 7) % 511;

                                        int offsetY = sin(phase) * radius >> 17;

                                        if (offsetY < 0)
                                        {
                                            offsetY = offsetY * 350 >> 8;
                                        }

                                        int px = srcX + 12 + (cos(phase) * radius >> 16);
                                        int py = srcY + 12 + offsetY;

                                        g.drawLine(px, py, px, py);
                                    }
                                    continue;
                                }
                                if (tileFrame == 107 || tileFrame == 106 || tileFrame == 103)
                                {
                                    // Odd columns run 12 pixels ahead of even ones: even tx gives
                                    // tickCount * 7, odd tx gives tickCount * 7 + 12.
                                    int phase = tickCount * 7 - (24 >> (tx & 1)) + 24;

                                    if (tileFrame == 107)
                                    {
                                        g.setColor(490402);
                                        // Moves at half speed through a 48-pixel cycle, with odd
                                        // rows 24 apart, keeping y between srcY - 24 and srcY + 23
                                        // while phase is not negative.
                                        fillRect(g, srcX + 9, srcY + (((phase >> 1) + ((ty & 1) == 0 ? 0 : 24)) % 48 - 24), 6, 24);
                                    }

                                    int shift = phase % 24;

                                    // Drawn twice, one tile apart, so the image stays continuous
                                    // as shift wraps from 23 to 0.
                                    drawSprite(g, sprite, srcX, srcY + shift, tileFrame);
                                    drawSprite(g, sprite, srcX, srcY + shift - 24, tileFrame);
                                    continue;
                                }
                                if (tileFrame == 105)
                                {
                                    // >>> 1 clears the sign bit, so the remainder stays in 0 to
                                    // 23.
                                    int phase = (hashSeed(tickCount) >>> 1) % 24;
                                    drawSprite(g, sprite, srcX + phase, srcY, tileFrame);
                                    drawSprite(g, sprite, srcX + phase - 24, srcY, tileFrame);
                                    continue;
                                }
                                if (tileFrame == 94)
                                {
                                    int cellY = toFixed(ty * 24 + 12);
                                    int cellX = toFixed(tx * 24 + 12);
                                    int reachDist = Integer.MAX_VALUE;
                                    int reachChar = -1;
                                    // Finds the nearest entry in this column of type 4, 9 or 29.
                                    // On equal distance the lower index wins, because the test is
                                    // strict.
                                    for (int index = 0; index < 200; index++)
                                    {
                                        if (objectX[index] == cellX
                                                && (objectType[index] == 9 || objectType[index] == 4 || objectType[index] == 29))
                                        {
                                            int distance = cellY - (objectY[index] + (tileSize >> 1));
                                            if (distance < 0)
                                            {
                                                distance = -distance;
                                            }
                                            if (reachDist > distance)
                                            {
                                                switch (objectType[index])
                                                {
                                                case 4:
                                                    reachChar = 0;
                                                    break;

                                                case 9:
                                                    reachChar = objectMode[index] + 1;
                                                    break;

                                                case 29:
                                                    reachChar = 1;
                                                    break;

                                                default:
                                                    break;
                                                }
                                                reachDist = distance;
                                            }
                                        }
                                    }
                                    int reach;
                                    if (reachChar == -1)
                                    {
                                        reach = -1;
                                    }
                                    else
                                    {
                                        // Distance in tiles goes in the upper half, and the kind
                                        // in the low 16 bits: 0 for type 4, 1 for type 29, objectMode + 1
                                        // for type 9.
                                        reach = toPixels(reachDist) / 24 << 16 | reachChar;
                                    }
                                    if (reach != -1)
                                    {
                                        int reachLen = reach >> 16;
                                        int reachVal = reach & 0xffff;

                                        boolean active = true;
                                        boolean open;
                                        // Kinds 0 and 1 are decided here. A higher kind v asks
                                        // isDoorDone(v - 1), which also decides whether the piece moves.
                                        if (reachVal == 0)
                                        {
                                            if (instance.inChase)
                                            {
                                                open = !hasIdol;
                                            }
                                            else
                                            {
                                                open = !instance.allDoorsDone();
                                            }
                                        }
                                        else if (reachVal == 1)
                                        {
                                            if (instance.inChase)
                                            {
                                                open = !hasIdol;
                                            }
                                            else
                                            {
                                                open = true;
                                            }
                                        }
                                        else
                                        {
                                            active = open = instance.isDoorDone(reachVal - 1);
                                        }
                                        if (active && getRightKeyItem() != 17 && pageId != 45)
                                        {
                                            // dir is 72 times getPageTime() over pageEndTime - pageStartTime,
                                            // which must not be zero. Example: getPageTime() 1 and a
                                            // difference of 2 give 36, so steps is 1.
                                            int dir = 72 * getPageTime() / (pageEndTime - pageStartTime);
                                            int steps = dir / 24;
                                            if (open)
                                            {
                                                steps = -steps;
                                                reachLen -= 2;
                                            }
                                            else
                                            {
                                                // Closing plays the same 72-pixel motion in reverse.
                                                dir = 72 - dir;
                                            }
                                            fillTranslucentRect(g, srcX, srcY, 24, 24, 2130706432);
                                            if (steps <= reachLen)
                                            {
                                                int shift = dir % 24;
                                                // At a whole-tile shift, a closing piece is drawn
                                                // inside this cell rather than a full tile above it.
                                                if (!open && shift == 0)
                                                {
                                                    shift = 24;
                                                }
                                                drawSprite(g, sprite, srcX, srcY + shift - 24, tileFrame);
                                                if (steps < reachLen)
                                                {
                                                    drawSprite(g, sprite, srcX, srcY + shift, tileFrame);
                                                }
                                            }
                                            // Keeps the slot marked, so the motion is redrawn next
                                            // pass even when nothing else changes.
                                            tileAnimating = true;
                                            continue;
                                        }
                                        if (open)
                                        {
                                            drawSprite(g, sprite, srcX, srcY, tileFrame);
                                            continue;
                                        }
                                        fillTranslucentRect(g, srcX, srcY, 24, 24, 2130706432);
                                    }
                                    continue;
                                }
                                if (tileFrame == 109)
                                {
                                    // Draws 107 offset by randomBelow(12), then still falls through to the
                                    // normal draw below.
                                    drawSprite(g, sprite, srcX, srcY + randomBelow(12), 107);
                                }
                            }

                            drawSprite(g, sprite, srcX, srcY, tileFrame);
                        }
                    }

                    // Stored after all layers, so only a piece in motion leaves its slot marked.
                    tileBufferDirty[slotRowStart + tx % 11] = tileAnimating;
                }

                dstX += 24;
            }

            dstY += 24;
        }

        // Set after drawing, so isOutsideTileBuffer on the next pass compares against the window just drawn.
        tileBufferCol = firstCol;
        tileBufferRow = firstRow;
        tileBufferInvalid = false;
    }

    private static final boolean isOutsideTileBuffer(int tx, int ty)
    {
        // True when the tile lies outside the 11 by 15 window drawn last, whose corner is tileBufferCol, tileBufferRow.
        return !(ty >= tileBufferRow && tx >= tileBufferCol && ty < tileBufferRow + 15 && tx < tileBufferCol + 11);
    }

    private static int getCell(int cell)
    {
        // Masked so cell values read as 0 to 255.
        return cellCodes[cell] & 0xff;
    }

    private static int getCell(int tx, int ty)
    {
        return cellCodes[ty * mapWidth + tx] & 0xff;
    }

    private static void setCell(int value, int tx, int ty)
    {
        cellCodes[ty * mapWidth + tx] = (byte)value;
        // Only slots inside the last window are marked. Tiles outside it are drawn anyway when
        // they scroll in.
        if (!isOutsideTileBuffer(tx, ty))
        {
            tileBufferDirty[ty % 15 * 11 + tx % 11] = true;
        }
    }

    private static boolean isOnMap(int tx, int ty)
    {
        return !(tx < 0 || tx >= mapWidth || ty < 0 || ty >= mapHeight);
    }

    private static boolean isSolid(int tile)
    {
        // Values 1 and 2 are the only ones the collision checks treat as solid.
        return tile == 1 || tile == 2;
    }

    // reads the 24-bit value that starts at the given bit position of the packed layer data
    private static int readTileLayers(int bitPos)
    {
        int word = bitPos >> 5;
        int bit = bitPos & 0x1f;
        // Shifting left by the offset and then unsigned right by 8 leaves the cell's bits from
        // this word in the low 24 bits. Past offset 8 the rest, 24 - (32 - bit) bits, come from
        // the top of the next word, so tileLayers needs one word beyond the last cell. Example: bitPos 48
        // is word 1, bit 16: sixteen bits from word 1, eight from word 2.
        int value = tileLayers[word] << bit >>> 8;
        if (bit > 8)
        {
            value |= tileLayers[word + 1] >>> 32 - (24 - (32 - bit));
        }
        return value;
    }

    /**
     * The bits are 1 for the 2 key, 2 for the 6 key, 4 for the 8 key and 8 for the 4 key. Each key
     * is paired with the matching MIDP game action code.
     */
    private static int getHeldDirections(boolean unused)
    {
        int keys = 0;
        if (isUpHeld(false))
        {
            keys = 1;
        }
        if (isDownHeld(false))
        {
            keys |= 4;
        }
        if (isLeftHeld(false))
        {
            keys |= 8;
        }
        if (isRightHeld(false))
        {
            keys |= 2;
        }
        return keys;
    }

    private static boolean isDownHeld(boolean flag)
    {
        return isActionHeld(Canvas.DOWN) || isKeyHeld(Canvas.KEY_NUM8);
    }

    private static boolean isUpHeld(boolean unused)
    {
        return isActionHeld(Canvas.UP) || isKeyHeld(Canvas.KEY_NUM2);
    }

    private static boolean isLeftHeld(boolean unused)
    {
        return isActionHeld(Canvas.LEFT) || isKeyHeld(Canvas.KEY_NUM4);
    }

    private static boolean isRightHeld(boolean unused)
    {
        return isActionHeld(Canvas.RIGHT) || isKeyHeld(Canvas.KEY_NUM6);
    }

    private static boolean isFireHeld()
    {
        return isActionHeld(Canvas.FIRE) || isKeyHeld(Canvas.KEY_NUM5);
    }

    private static boolean isFireKey(int keyCode)
    {
        // Accepts either the FIRE game action or the 5 key.
        return getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5;
    }

    private static void stopMusic()
    {
        queueSound(5, 63, 0, 1000);
    }

    private void playMusicForLoad()
    {
        // The first match wins: 0x10, then 0x4, then 0x2. The last two count only while storyPicture is
        // null.
        int flags = AppTHQindi.instance.loaderMask;
        if ((flags & 0x10) != 0)
        {
            playMusic(6, 100, 1000);
        }
        else if ((flags & 0x4) != 0 && AppTHQindi.instance.storyPicture == null)
        {
            playLevelMusic();
        }
        else if ((flags & 0x2) != 0 && AppTHQindi.instance.storyPicture == null)
        {
            playMenuMusic();
        }
    }

    private static void playMenuMusic()
    {
        playMusic(0, 100, 1000);
    }

    private static void playLevelMusic()
    {
        int track = 1;
        // 0x40 takes precedence over 0x80. With neither set the value stays 1.
        if ((AppTHQindi.instance.loaderMask & 0x40) != 0)
        {
            track = 2;
        }
        else if ((AppTHQindi.instance.loaderMask & 0x80) != 0)
        {
            track = 3;
        }
        playMusic(track, 100, 1000);
    }

    private void recordSoundSetting()
    {
        savedSoundLevel = channelLevel[1];
    }

    /**
     * clearFlags resets storyStarted, cheatsUsed and savedSoundLevel. clearRecords also clears every unlockedLevels bit and all 16 levelCoins entries.
     */
    private void resetProgress(boolean clearFlags, boolean clearRecords)
    {
        if (clearFlags)
        {
            storyStarted = false;
            cheatsUsed = false;
            recordSoundSetting();
        }
        chapter = 0;
        doorProgress = 0;
        storyTime = 0;
        savedHubItemTaken = false;
        hubItemTaken = false;
        hubFacingRight = true;
        AppTHQindi.instance.facingRight = true;
        if (clearRecords)
        {
            bestStoryTime = 0;
            unlockedLevels = 0;
            for (int index = 0; index < 16; index++)
            {
                levelCoins[index] = 0;
            }
        }
    }

    /**
     * Each step first skips the previous block's body by the value read from its two-byte header,
     * then reads the next header. With block = n, blockOffset ends at the body of block n and block n's value
     * is returned. blockOffset moves on from its current value, so callers reset it first.
     */
    private static int seekBlock(byte bytes[], int block)
    {
        int length = 0;
        do
        {
            blockOffset += length;
            length = readShort(bytes, blockOffset);
            blockOffset += 2;
        }
        while (--block >= 0);
        return length;
    }

    private void loadLevel()
    {
        blockOffset = 0;
        if (AppTHQindi.instance.inChase)
        {
            this.levelIndex = selectedLevel;
            if (AppTHQindi.instance.isStoryMode())
            {
                this.levelIndex = (this.chapter << 2) + (AppTHQindi.instance.getCurrentDoor() - 1);
            }
            // levelIndex is a bit of unlockedLevels and an index into the 16-entry levelCoins, so it must stay below 16.
            // Example: chapter 1 and getCurrentDoor() 3 give 6.
            unlockedLevels |= 1 << this.levelIndex;
            int chaseLevel = this.levelIndex;
            readResource(new StringBuffer().append("/nexus").append(chaseLevel >> 2).toString());
            // chaseLevel >> 2 picks the file and (chaseLevel & 3) + 1 the block, so block 0 is never read in
            // this branch. Example: chaseLevel 6 gives "/nexus1", block 3.
            seekBlock(ioBuffer, (chaseLevel & 3) + 1);
        }
        else
        {
            readResource(new StringBuffer().append("/nexus").append(chapter).toString());
            seekBlock(ioBuffer, 0);
        }

        if (tileLayers != null)
        {
            // Must run before decoding, since stale bits would be ORed into the new map.
            int length = tileLayers.length;
            while (--length >= 0)
            {
                tileLayers[length] = 0;
            }
        }

        // run-length encoded map: size, then one collision layer and three packed tile layers
        int mapPos = blockOffset;
        mapWidth = ioBuffer[mapPos++] & 0xff;
        mapHeight = ioBuffer[mapPos++] & 0xff;
        // mapWidth and mapHeight are single unsigned bytes, so a side is at most 255 tiles. cellCodes and
        // tileLayers are not resized here and must already hold mapWidth * mapHeight cells.
        int cellCount = mapWidth * mapHeight;
        int layerShift = 0;
        for (int layer = 0; layer < 4; layer++)
        {
            int cell = 0;
            int packedBit = 0;
            while (cell < cellCount)
            {
                int runValue = (ioBuffer[mapPos++] & 0xff) << layerShift;

                int runLength = 0;
                int next;
                do
                {
                    next = ioBuffer[mapPos++] & 0xff;
                    // The run count is big-endian in 7-bit groups, and a set top bit means another
                    // byte follows. Example: 0x81 0x05 gives 133. A count of 0 writes nothing.
                    runLength = runLength << 7 | next & 0x7f;
                }
                while ((next & 0x80) != 0);

                for (int rep = 0; rep < runLength; rep++)
                {
                    if (layer == 0)
                    {
                        cellCodes[cell] = (byte)runValue;
                    }
                    else
                    {
                        // Layers are ORed into the cell, which is why every word of tileLayers is zeroed
                        // first. runValue already sits at this layer's shift.
                        int merged = readTileLayers(packedBit) | runValue;
                        int word = packedBit >> 5;
                        int bit = packedBit & 0x1f;
                        // The mask -256 >>> bit covers exactly this cell's 24 bits in the first
                        // word. Those bits are cleared and refilled with the merged value, so
                        // other cells sharing the word keep their bits.
                        tileLayers[word] = tileLayers[word] & ~(-256 >>> bit) | merged << 8 >>> bit;
                        if (bit > 8)
                        {
                            int spill = 24 - (32 - bit);
                            // When the cell starts past bit 8, its last spill bits run into the next
                            // word. The top spill bits there are cleared and filled from the low
                            // bits of merged, and the rest are kept. Example: bit 16 gives spill 8.
                            tileLayers[word + 1] = tileLayers[word + 1] << spill >>> spill | merged << 32 - spill;
                        }

                        packedBit += 24;
                    }
                    cell++;
                }
            }

            // Each 4-bit field of 34944, indexed by layer, is one layer's bit width, and the running
            // total is the shift of the next layer. updateTileBuffer derives the same shifts by counting down
            // from 24, so the four widths must sum to 24 for both to agree.
            layerShift += 34944 >> (layer << 2) & 0xf;
        }

        cameraMaxX = toFixed(mapWidth * 24 - 120 - 1);
        cameraMaxY = toFixed(mapHeight * 24 - 160 - 1);

        // skyColors holds pairs, and skyIndex is twice the pair index. isChallengeMode() forces the second pair.
        int skyIndex = countBits(doorProgress & 0xf) << 1;
        if (AppTHQindi.instance.isChallengeMode())
        {
            skyIndex = 2;
        }
        skyTopColor = scaleColor(skyColors[skyIndex], 255);
        skyBottomColor = scaleColor(skyColors[skyIndex + 1], 255);

        tileBufferInvalid = true;
        tickCount = 0;
        AppTHQindi.instance.posture = 1;
        AppTHQindi.instance.motionState = 0;
        AppTHQindi.instance.facingRight = true;
        AppTHQindi.instance.playerX = 0;
        AppTHQindi.instance.playerY = 0;
        AppTHQindi.instance.cameraFocusX = AppTHQindi.instance.playerX;
        AppTHQindi.instance.velocityX = 0;
        AppTHQindi.instance.velocityY = 0;
        AppTHQindi.instance.headBlocked = false;
        AppTHQindi.instance.setPlayerState((byte)0);

        if (AppTHQindi.instance.inChase)
        {
            runReversed = false;
            hasIdol = false;
            coinTotal = 0;
            coinsCollected = 0;
            idolPauseTicks = 0;
            pickupFlying = false;
        }
        else
        {
            hookSlot = -1;
            whipCracking = false;
            AppTHQindi.instance.facingRight = hubFacingRight;
        }
        AppTHQindi.instance.playerStateTick = tickCount;
        AppTHQindi.instance.playerState = 0;
        if (!objectsAllocated)
        {
            // Allocated once. Every level reuses the same 200 slots.
            objectX = new int[200];
            objectY = new int[200];
            objectParamA = new int[200];
            objectParamB = new int[200];
            objectParamC = new int[200];
            objectType = new byte[200];
            objectMode = new byte[200];
            objectState = new byte[200];
            objectStateTick = new int[200];
            objectVisible = new boolean[200];
            wireStartCol = new int[15];
            wireEndCol = new int[15];
            objectsAllocated = true;
        }

        for (int index = 0; index < 200; index++)
        {
            freeObject(index);
        }

        for (int index = 0; index < 15; index++)
        {
            wireStartCol[index] = 0;
            wireEndCol[index] = 0;
        }

        AppTHQindi.instance.spawnLevelObjects();

        if (AppTHQindi.instance.inChase)
        {
            int chaseLevel = AppTHQindi.instance.levelIndex;
            // coinTotal goes in the upper 16 bits.
            AppTHQindi.instance.levelCoins[chaseLevel] = coinTotal << 16 | AppTHQindi.instance.getCoinRecord(chaseLevel);
        }
        else
        {
            if (whipPoseX == null)
            {
                whipPoseX = new int[][]
                {
                    {
                        -8, -47, -76, -63
                    }, {
                        14, -23, -60, -95
                    }, {
                        59, 55, 0, -51
                    }, {
                        32, 70, 76, 18
                    }, {
                        25, 89, 136, 207
                    }, {
                        12, 70, 127, 179
                    }
                };

                whipPoseY = new int[][]
                {
                    {
                        -34, -40, -8, 26
                    }, {
                        -27, -47, -28, -3
                    }, {
                        -14, -42, -41, -31
                    }, {
                        -3, -21, -53, -49
                    }, {
                        -14, -14, -10, -12
                    }, {
                        -29, -31, 0, 5
                    }
                };
            }
            int itemSlot = newItemSlot;
            if (itemSlot > 0)
            {
                int startX = AppTHQindi.instance.playerX - toFixed(getCameraLeft());
                int startY = AppTHQindi.instance.playerY - toFixed(getCameraTop());
                // Example: itemSlot 3 gives 22 + 30 + 12 = 64.
                startPickupFlight(startX, startY, toFixed(22 + 15 * (itemSlot - 1) + 12), toFixed(16), 23);
            }
            else
            {
                pickupFlying = false;
            }

            if (AppTHQindi.instance.chapter > 0)
            {
                hubItemTaken = true;
            }
        }
        exitReached = false;
        updateTileBuffer(getCameraLeft(), getCameraTop());
    }

    private void setPlayerState(byte state)
    {
        // State 4 is sticky here, and loadLevel leaves it only by assigning playerState directly.
        if (this.playerState != state && this.playerState != 4)
        {
            this.playerState = state;
            playerStateTick = tickCount;
        }
    }

    /**
     * True when the box's top is above the map, or any tile in the row above its top row is solid.
     * At row 0 that row is row 0 itself.
     */
    private boolean hasCeilingAbove()
    {
        playerLeftCol = max(0, toPixels(getPlayerLeft()) / 24);
        playerTopRow = toPixels(getPlayerTop()) / 24;
        if (playerTopRow < 0)
        {
            return true;
        }
        playerRightCol = min(mapWidth - 1, toPixels(getPlayerLeft() + getPlayerWidth()) / 24);
        int cell = max(0, playerTopRow - 1) * mapWidth + playerLeftCol;
        for (int col = playerLeftCol; col <= playerRightCol; col++)
        {
            if (cell < mapWidth * mapHeight && isSolid(getCell(cell)))
            {
                return true;
            }
            cell++;
        }
        return false;
    }

    /**
     * With ceiling false it tests the row holding the bottom edge, calling killPlayer() first when that row
     * is below the map. With ceiling true it tests the top row and is true only where a solid tile has a
     * non-solid one below.
     */
    private boolean hitsFloorOrCeiling(boolean ceiling)
    {
        playerLeftCol = max(0, toPixels(getPlayerLeft()) / 24);
        playerTopRow = toPixels(getPlayerTop()) / 24;
        if (playerTopRow < 0)
        {
            return true;
        }
        playerRightCol = min(mapWidth - 1, toPixels(getPlayerLeft() + getPlayerWidth()) / 24);
        playerBottomRow = toPixels(getPlayerTop() + getPlayerHeight()) / 24;
        if (playerBottomRow > mapHeight - 1 && !ceiling)
        {
            killPlayer();
            return true;
        }
        int cell = (ceiling ? playerTopRow : playerBottomRow) * mapWidth + playerLeftCol;
        for (int col = playerLeftCol; col <= playerRightCol; col++)
        {
            if (isSolid(getCell(cell)))
            {
                if (!ceiling)
                {
                    return true;
                }
                if (!isSolid(getCell(cell + mapWidth)))
                {
                    return true;
                }
            }
            cell++;
        }
        return false;
    }

    private boolean hitsWall(boolean left)
    {
        playerLeftCol = max(0, toPixels(getPlayerLeft()) / 24);
        playerTopRow = max(0, toPixels(getPlayerTop()) / 24);
        playerRightCol = min(mapWidth - 1, toPixels(getPlayerLeft() + getPlayerWidth()) / 24);
        playerBottomRow = min(mapHeight - 1, toPixels(getPlayerTop() + getPlayerHeight()) / 24);
        int col = left ? playerLeftCol : playerRightCol;
        int cell = playerTopRow * mapWidth + col;
        // Stops before playerBottomRow, so the row holding the bottom edge is never counted as a wall.
        for (int row = playerTopRow; row < playerBottomRow; row++)
        {
            if (isSolid(getCell(cell)))
            {
                return true;
            }
            cell += mapWidth;
        }
        return false;
    }

    /**
     * Left edge: centre playerX minus half the width. getPlayerTop does the same vertically.
     */
    private int getPlayerLeft()
    {
        return playerX - (getPlayerWidth() >> 1);
    }

    private int getPlayerTop()
    {
        return playerY - (getPlayerHeight() >> 1);
    }

    private int getPlayerWidth()
    {
        if (inChase)
        {
            return chasePlayerWidth;
        }
        return hubPlayerWidth;
    }

    /**
     * inChase and whether posture is 2 pick one of four heights.
     */
    private int getPlayerHeight()
    {
        if (!inChase)
        {
            if (posture == 2)
            {
                return hubCrouchHeight;
            }
            return hubPlayerHeight;
        }
        if (posture == 2)
        {
            return chaseSlideHeight;
        }
        return chasePlayerHeight;
    }

    // Walks the tile map and turns spawn tiles into objects.
    private void spawnLevelObjects() {
        int door = instance.getCurrentDoor();
        int segment = 0;
        boolean isWire = false;

        for (int row = 0; row < mapHeight; row++) {
            for (int col = 0; col < mapWidth; col++) {
                int doorSteps = 0;
                int signSteps = 0;
                switch (getCell(col, row)) {
                    case 2: {
                        int slot;
                        // Tile centres are col * 24 + 12, so column 3 gives 84. Offsets of +24 and
                        // -12 place spawns at the tile's bottom edge or half a tile above it.
                        if ((slot = spawnObject((byte) 11, toFixed(col * 24 + 12), toFixed(row * 24 + 12))) != -1) {
                            objectParamA[slot] = col;
                            objectParamB[slot] = row;
                            objectMode[slot] = 8;
                        }
                        break;
                    }
                    case 4:
                        spawnObject((byte) 10, toFixed(col * 24 + 12), toFixed(row * 24 + 24));
                        break;
                    case 6:
                        spawnObject((byte) 2, toFixed(col * 24 + 12), toFixed(row * 24 + 12 + 6));
                        setCell(0, col, row);
                        break;
                    case 7: {
                        int slot;
                        if ((slot = spawnObject((byte) 3, toFixed(col * 24 + 12), toFixed(row * 24))) != -1) {
                            objectParamA[slot] = randomBelow(9999);
                            // Here the tile reaches setCell only when a slot was found. Cases 14, 15
                            // and 26 pass it to setCell even when the spawn fails.
                            setCell(0, col, row);
                        }
                        break;
                    }
                    case 8: {
                        int spawnX = toFixed(col * 24 + 12);
                        int spawnY = toFixed(row * 24 + 12);
                        int slot;
                        if ((slot = spawnObject((byte) 4, spawnX, spawnY)) != -1) {
                            // Lifts the spawn by half of getObjectHeight(slot) so it rests on the tile rather
                            // than being centred on it.
                            objectY[slot] -= getObjectHeight(slot) >> 1;
                        }
                        // When inChase is set, tile 8 is the start point. Otherwise the start is tile
                        // 9 for door 0, or the tile 10..13 whose variant equals door.
                        if (inChase) {
                            playerX = spawnX;
                            playerY = spawnY - (getPlayerHeight() >> 1) + toFixed(12);
                            moveCamera(playerX, playerY, 255, 255);
                        }
                        setCell(0, col, row);
                        break;
                    }
                    case 9: {
                        int spawnX = toFixed(col * 24 + 12);
                        int spawnY = toFixed(row * 24 + 12);
                        int slot;
                        if ((slot = spawnObject((byte) 29, spawnX, spawnY)) != -1) {
                            objectY[slot] -= getObjectHeight(slot) >> 1;
                        }
                        if (!inChase && door == 0) {
                            playerX = spawnX;
                            playerY = spawnY - (getPlayerHeight() >> 1) + toFixed(12);
                            moveCamera(playerX, playerY, 255, 255);
                        }
                        setCell(0, col, row);
                        break;
                    }
                    // Tiles 10..13 fall through to count their distance from 13.
                    case 10:
                        // Tile 10 reaches the end with doorSteps 4 and gives variant 1. Tile 13 gives
                        // variant 4.
                        ++doorSteps;
                    case 11:
                        ++doorSteps;
                    case 12:
                        ++doorSteps;
                    case 13: {
                        ++doorSteps;
                        int variant = 5 - doorSteps;
                        int spawnX = toFixed(col * 24 + 12);
                        int spawnY = toFixed(row * 24 + 12);
                        int slot;
                        if ((slot = spawnObject((byte) 9, spawnX, spawnY)) != -1) {
                            objectMode[slot] = (byte) variant;
                            objectY[slot] -= getObjectHeight(slot) >> 1;
                        }
                        if (door == variant && !inChase) {
                            playerX = spawnX;
                            playerY = spawnY - (getPlayerHeight() >> 1) + toFixed(12);
                            moveCamera(playerX, playerY, 255, 255);
                        }
                        setCell(0, col, row);
                        break;
                    }
                    case 14:
                        // A tile 14 resting on a 22 is left in place because rows are walked
                        // top-down, and case 22 on the next row spawns it with its segment index.
                        // A standalone one gets objectParamC of -1 instead.
                        if (getCell(col, row + 1) != 22) {
                            int slot = spawnObject((byte) 5, toFixed(col * 24 + 12), toFixed(row * 24 - 12));
                            setCell(0, col, row);
                            if (slot != -1) {
                                objectParamC[slot] = -1;
                                objectParamA[slot] = 1;
                                objectParamB[slot] = 2;
                                setObjectState(slot, (byte) 0);
                            }
                        }
                        break;
                    case 15: {
                        int slot = spawnObject((byte) 6, toFixed(col * 24 + 12), toFixed(row * 24 - 12));
                        setCell(0, col, row);
                        if (slot != -1) {
                            objectParamA[slot] = 8;
                            objectParamB[slot] = 1;
                            setObjectState(slot, (byte) 0);
                        }
                        break;
                    }
                    case 16: {
                        int slot;
                        if (!instance.isStoryMode() && (slot = spawnObject((byte) 1, toFixed(col * 24 + 12), toFixed(row * 24 + 24))) != -1) {
                            objectParamA[slot] = randomBelow(9999);
                        }
                        // Counted for every tile 16, including ones skipped because isStoryMode returned
                        // true.
                        coinTotal++;
                        setCell(0, col, row);
                        break;
                    }
                    // Tiles 17..21 fall through to count their distance from 21.
                    case 17:
                        // Case 21 itself does not increment, so tile 17 gives variant 0 and tile
                        // 21 gives variant 4.
                        ++signSteps;
                    case 18:
                        ++signSteps;
                    case 19:
                        ++signSteps;
                    case 20:
                        ++signSteps;
                    case 21: {
                        int variant = 4 - signSteps;
                        int slot;
                        if ((slot = spawnObject((byte) 12, toFixed(col * 24 + 12), toFixed(row * 24 + 12))) != -1) {
                            objectMode[slot] = (byte) variant;
                            setCell(0, col, row);
                        }
                        break;
                    }
                    case 22:
                        // A run of 22 tiles forms one segment; its first and last column are recorded.
                        if (!isWire) {
                            wireStartCol[segment] = col;
                            isWire = true;
                        }
                        if (isWire) {
                            if (getCell(col, row - 1) == 14) {
                                int slot;
                                if ((slot = spawnObject((byte) 5, toFixed(col * 24 + 12), toFixed((row - 1) * 24 - 12))) != -1) {
                                    objectParamA[slot] = 1;
                                    objectParamC[slot] = segment;
                                    setObjectState(slot, (byte) 0);
                                    objectParamB[slot] = 2;
                                }
                                setCell(0, col, row - 1);
                            }
                            if (getCell(col, row - 1) == 24) {
                                int slot = spawnObject((byte) 17, toFixed(col * 24 + 12), toFixed((row - 1) * 24 + 12 + 6));
                                setCell(0, col, row - 1);
                                if (slot != -1) {
                                    objectMode[slot] = 1;
                                    objectParamC[slot] = segment;
                                }
                            }
                            // The segment closes when the next column is not 22. Its index advances, so the
                            // next run fills the following wireStartCol and wireEndCol entries.
                            if (getCell(col + 1, row) != 22) {
                                wireEndCol[segment] = col;
                                isWire = false;
                                segment++;
                            }
                        }
                        setCell(1, col, row);
                        break;
                    case 23: {
                        int ground;
                        // This scan has no row limit, so it ends only when isSolid accepts a tile
                        // somewhere below the tile 23 in this column.
                        for (ground = row + 1; !isSolid(getCell(col, ground)); ground++) {
                        }
                        // The spawn sits three rows above the tile that stopped the scan. For
                        // example, a tile 23 at row 2 with the scan stopping at row 10 spawns at
                        // row 7, and objectParamC is the gap between toFixed(60) and toFixed(180).
                        ground -= 3;
                        int spawnX = toFixed(col * 24 + 12);
                        int spawnY = toFixed(ground * 24 + 12);
                        int slot;
                        if ((slot = spawnObject((byte) 16, spawnX, spawnY)) != -1) {
                            objectParamA[slot] = spawnX;
                            objectParamB[slot] = toFixed(row * 24 + 12);
                            objectParamC[slot] = abs(objectParamB[slot] - spawnY);
                        }
                        setCell(0, col, row);
                        break;
                    }
                    case 24:
                        // A tile 24 above a 22 is also left for case 22 on the next row to read
                        // and consume. Any other tile 24 is dropped without spawning.
                        if (getCell(col, row + 1) != 22) {
                            setCell(0, col, row);
                        }
                        break;
                    case 25: {
                        int slot;
                        if ((slot = spawnObject((byte) 18, toFixed(col * 24 + 12), toFixed(row * 24 + 24))) != -1) {
                            objectParamA[slot] = col;
                        }
                        setCell(0, col, row);
                        break;
                    }
                    case 26: {
                        int slot = spawnObject((byte) 19, toFixed(col * 24 + 12), toFixed(row * 24 - 12));
                        setCell(0, col, row);
                        if (slot != -1) {
                            objectParamB[slot] = 1;
                            setObjectState(slot, (byte) 0);
                        }
                        break;
                    }
                    case 27:
                        // Tile 27 spawns type 26 objects only while hubItemTaken is false, but the tile goes to
                        // setCell either way.
                        if (!hubItemTaken) {
                            spawnObject((byte) 26, toFixed(col * 24 + 12), toFixed(row * 24));
                        }
                        setCell(0, col, row);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void killPlayer() {
        // Does nothing once invulnerable is set.
        if (invulnerable) {
            return;
        }
        if (inChase) {
            pendingEvent = 66;
        } else {
            hubItemTaken = savedHubItemTaken;
            instance.motionState = 1;
            whipCracking = false;
            hookSlot = -1;
            pendingEvent = 66;
        }
        // Skips setPlayerState((byte) 4) when playerState is already 4, so checkSpikes may call killPlayer
        // several times in one pass without repeating it.
        if (playerState != 4) {
            setPlayerState((byte) 4);
        }
    }

    private void checkSpikes() {
        for (int col = playerLeftCol; col <= playerRightCol; col++) {
            // Reads the row above playerBottomRow, clamped to row 0, using the row-major index
            // row * mapWidth + col. Any column from playerLeftCol to playerRightCol holding 3 calls killPlayer.
            if (getCell(max(0, playerBottomRow - 1) * mapWidth + col) == 3) {
                killPlayer();
            }
        }
    }

    private void updateObjects() {
        // The count of 200 is also used by the inner scans, so every per-slot array needs at least
        // 200 entries. An objectType value of -1 marks a free slot.
        for (int i = 0; i < 200; i++) {
            if (objectType[i] != -1) {
                // This is cleared first, so a slot rejected by the range tests stays not visible
                // this frame.
                objectVisible[i] = false;
                boolean removed = false;
                int mapX;
                int mapY;
                // drop entities that left the map or are far away from the camera
                if (!((mapX = toPixels(objectX[i])) - 24 < mapWidth * 24 && mapX + 24 > 0
                        && (mapY = toPixels(objectY[i])) - 24 < mapHeight * 24 && mapY + 24 > 0)) {
                    // Reached when the toPixels position lies more than 24 outside 0..mapWidth*24 or
                    // 0..mapHeight*24. Unlike the two range tests below, freeObject is called without asking
                    // isTransient.
                    freeObject(i);
                    removed = true;
                } else if (objectX[i] < cameraX - toFixed(384) || objectX[i] > cameraX + toFixed(384)) {
                    // The slot is outside toFixed(384) of cameraX. freeObject runs only if isTransient
                    // agrees, but the slot is skipped this frame either way, and objectVisible stays false.
                    if (isTransient(i)) {
                        freeObject(i);
                    }
                    removed = true;
                } else if (objectY[i] < cameraY - toFixed(384) || objectY[i] > cameraY + toFixed(384)) {
                    if (isTransient(i)) {
                        freeObject(i);
                    }
                    removed = true;
                }
                if (!removed) {
                    if (!inChase) {
                        switch (objectType[i]) {
                            case 4:
                                if (touchesPlayer(i) && toFixed(keyDirectionY(getHeldDirections(false))) < 0) {
                                    if (instance.allDoorsDone()) {
                                        pendingEvent = 65;
                                        // This break only leaves the inner switch. The shared
                                        // switch and the visibility step below still run for this
                                        // slot.
                                        break;
                                    }
                                    messageId = 92;
                                    messageTitleId = 18;
                                    pendingEvent = 64;
                                }
                                break;
                            case 9:
                                if (touchesPlayer(i)) {
                                    // moveY is read before instance.setCurrentDoor runs, and the sign test
                                    // below uses it.
                                    int moveY = toFixed(keyDirectionY(getHeldDirections(false)));
                                    instance.setCurrentDoor(objectMode[i]);
                                    if (moveY < 0) {
                                        if (!instance.isDoorDone(objectMode[i])) {
                                            pendingEvent = 68;
                                            break;
                                        }
                                        messageId = 91;
                                        messageTitleId = 18;
                                        pendingEvent = 64;
                                    }
                                }
                                break;
                            case 26:
                                // The angle is ((objectParamA[i] + tickCount) << 5) & 0x1ff, because
                                // + binds tighter than << and & binds loosest, so it always lies in 0..511.
                                // For example, objectParamA = 0 and tickCount = 3 give 96. Cases 1 and 3
                                // repeat the same pattern, with cos driving objectY and sin driving
                                // objectX.
                                objectY[i] += cos(objectParamA[i] + tickCount << 5 & 0x1ff) >> 6;
                                objectX[i] += sin(objectParamA[i] + tickCount << 5 & 0x1ff) >> 6;
                                if (touchesPlayer(i)) {
                                    startPickupFlight(objectX[i] - toFixed(getCameraLeft()), objectY[i] - toFixed(getCameraTop()), toFixed(12), toFixed(16), 27);
                                    freeObject(i);
                                    hubItemTaken = true;
                                    newItemSlot = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (objectType[i]) {
                            case 1:
                                objectY[i] += cos(objectParamA[i] + tickCount << 5 & 0x1ff) >> 6;
                                objectX[i] += sin(objectParamA[i] + tickCount << 5 & 0x1ff) >> 6;
                                if (touchesPlayer(i)) {
                                    spawnSparkles(objectX[i], objectY[i], 16768512);
                                    freeObject(i);
                                    coinsCollected++;
                                }
                                break;
                            case 3:
                                objectY[i] += cos(objectParamA[i] + tickCount << 5 & 0x1ff) >> 6;
                                objectX[i] += sin(objectParamA[i] + tickCount << 5 & 0x1ff) >> 6;
                                if (touchesPlayer(i)) {
                                    freeObject(i);
                                    hasIdol = true;
                                    idolPauseTicks = 25;
                                    startPickupFlight(objectX[i] - toFixed(getCameraLeft()), objectY[i] - toFixed(getCameraTop()), toFixed(9), toFixed(24), 23);
                                }
                                break;
                            case 4:
                                // hasIdol is set by case 3 on touchesPlayer. Until then, this type falls
                                // through to the runReversed test.
                                if (hasIdol) {
                                    if (touchesPlayer(i)) {
                                        pendingEvent = 65;
                                        newCoinRecord = coinsCollected > instance.getCoinRecord(selectedLevel);
                                        int count = coinsCollected;
                                        allCoinsFound = false;
                                        // keep the larger count in the low 16 bits of the slot
                                        if (instance.getCoinRecord(levelIndex) < count) {
                                            if (instance.getCoinTotal(levelIndex) == count) {
                                                allCoinsFound = true;
                                            }
                                            // count is ORed in without a mask, so it must fit in
                                            // 16 bits (0..65535) to leave the upper half
                                            // unchanged. For example, 0x00030005 with count 9
                                            // becomes 0x00030009. allCoinsFound is tested against the old
                                            // slot content before this write.
                                            instance.levelCoins[levelIndex] = instance.levelCoins[levelIndex] & ~0xffff | count;
                                        }
                                        exitReached = true;
                                        if (instance.isStoryMode()) {
                                            instance.markDoorDone(instance.getCurrentDoor());
                                            newItemSlot = instance.getCurrentDoor();
                                        }
                                    }
                                    break;
                                }
                                // inChase is always true in this branch, so only runReversed decides here.
                                if (inChase && runReversed) {
                                    killPlayer();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The label lets case 8 leave this whole switch from inside its scan over
                    // other slots. The visibility step still runs afterwards.
                    update: switch (objectType[i]) {
                        case 2:
                            {
                                int dx = abs(objectX[i] - cameraFocusX);
                                int dy;
                                // True only for -300000 < dy < 0. Both ifs can fire in the same
                                // frame, so with dx < 100000 the state goes 0 to 1 to 2 at once
                                // and objectParamA records tickCount.
                                if ((dy = objectY[i] - playerY) < 0 && abs(dy) < 300000) {
                                    if (dx < 200000 && objectMode[i] == 0) {
                                        objectMode[i] = 1;
                                    }
                                    if (dx < 100000 && objectMode[i] == 1) {
                                        objectMode[i] = 2;
                                        objectParamA[i] = tickCount;
                                    }
                                }
                                if (objectMode[i] == 2) {
                                    // The step is 3000 * (tickCount - objectParamA), so it grows as tickCount
                                    // moves past the stored value. For example, it is 9000 when tickCount is
                                    // 3 past it.
                                    objectY[i] += 3000 * (tickCount - objectParamA[i]);
                                    if (overlapsSolid(i, 0, 0, false, true)) {
                                        spawnDebris(objectX[i], objectY[i] + (getObjectHeight(i) >> 1), 256, 5);
                                        freeObject(i);
                                        break;
                                    }
                                }
                                if (touchesPlayer(i)) {
                                    killPlayer();
                                }
                                break;
                            }
                        case 5:
                            {
                                int dx;
                                if (abs(dx = objectX[i] - playerX) < 600000 && objectMode[i] == 0 && objectState[i] != 4) {
                                    boolean blocked = overlapsSolid(i, objectParamA[i] == 1 ? getObjectWidth(i) >> 2 : -(getObjectWidth(i) >> 2), 0, false, false);
                                    boolean grounded = overlapsSolid(i, objectParamA[i] == 1 ? 1 : -1, 3, true, true);
                                    if (!blocked && grounded) {
                                        if (objectState[i] == 0 || objectState[i] == 1) {
                                            setObjectState(i, (byte) 2);
                                        }
                                    } else {
                                        // objectParamA holds direction, where 1 means +x and anything else
                                        // means -x. 1 - objectParamA toggles correctly only while it is 0
                                        // or 1.
                                        objectParamA[i] = 1 - objectParamA[i];
                                        setObjectState(i, (byte) 0);
                                    }
                                    // The direction is read after a possible flip. Movement is
                                    // applied only if the chase or zone logic leaves it unchanged,
                                    // so a turn costs one frame without motion. Speed 2 moves 4000
                                    // per frame, speed 3 moves 6000.
                                    int oldDirection = objectParamA[i];
                                    int speed = 2;
                                    int dy = objectY[i] - playerY;
                                    if (abs(dx) < 300000 && abs(dy) < 150000) {
                                        if (dx < 0) {
                                            objectParamA[i] = 1;
                                        } else {
                                            objectParamA[i] = 0;
                                        }
                                        speed = 3;
                                    } else {
                                        int zone;
                                        if ((zone = objectParamC[i]) != -1) {
                                            int column;
                                            // An objectParamC value of -1 means no zone. The column is
                                            // clamped to at least 0 and turned back toward the
                                            // range wireStartCol..wireEndCol.
                                            if ((column = max(0, toPixels(objectX[i]) / 24)) < wireStartCol[zone]) {
                                                objectParamA[i] = 1;
                                            }
                                            if (column > wireEndCol[zone]) {
                                                objectParamA[i] = 0;
                                            }
                                        }
                                    }
                                    if (oldDirection == objectParamA[i]) {
                                        objectX[i] += (objectParamA[i] == 1 ? 1 : -1) * 2000 * speed;
                                    }
                                    if (touchesPlayer(i)) {
                                        setObjectState(i, (byte) 1);
                                        objectMode[i] = 15;
                                    }
                                }
                                // After touchesPlayer, objectMode = 15 starts a countdown: 15, 14, 13, 12,
                                // then at 11 a type 27 shot is spawned and the count jumps to 10 and runs
                                // down to 0. If the spawn returns -1, objectMode stays at 11 and the spawn
                                // is retried next frame. While objectMode > 0, the chase block above is
                                // skipped.
                                if (objectMode[i] > 0) {
                                    if (objectMode[i] == 11) {
                                        int shot;
                                        if ((shot = spawnObject((byte) 27, objectX[i], objectY[i])) != -1) {
                                            objectParamA[shot] = objectParamA[i];
                                            objectMode[i] = 10;
                                        }
                                    } else if (objectMode[i] > 0) {
                                        objectMode[i]--;
                                    }
                                }
                                if (touchesPlayer(i) && !inChase && motionState == 1) {
                                    spawnEnemyDeath(objectX[i], objectY[i], 5, objectParamA[i]);
                                    freeObject(i);
                                    spawnDebris(objectX[i], objectY[i], 256, 5);
                                }
                                break;
                            }
                        case 6:
                            {
                                int dx = objectX[i] - playerX;
                                int dy = objectY[i] - playerY;
                                int facing;
                                if (dx > 0) {
                                    objectMode[i] = 0;
                                    facing = 0;
                                } else {
                                    objectMode[i] = 1;
                                    facing = 1;
                                }
                                if (abs(dx) < 330000 && abs(dy) < 200000 && objectState[i] != 4) {
                                    if (objectParamA[i] < 1) {
                                        int shot;
                                        if ((shot = spawnObject((byte) 7, objectX[i] + (facing != 0 ? 50000 : -50000), objectY[i] - getObjectHeight(i) / 3))
                                                != -1) {
                                            // The shot is a type 7 slot: each frame it adds objectParamA to x
                                            // and objectParamB to y, and objectParamB grows by 375. A start
                                            // of -2800 turns positive after 8 frames (2800 / 375 is about
                                            // 7.5).
                                            objectParamA[shot] = facing != 0 ? 25000 : -25000;
                                            objectParamB[shot] = -2800;
                                        }
                                        setObjectState(i, (byte) 2);
                                        // The cooldown of 55 only counts down while the slot is
                                        // within 330000 by 200000. Out of range it stays frozen.
                                        objectParamA[i] = 55;
                                    } else if (objectParamA[i] < 13) {
                                        setObjectState(i, (byte) 1);
                                    }
                                    if (objectParamA[i] > 0) {
                                        objectParamA[i]--;
                                    }
                                    if (touchesPlayer(i)) {
                                        if (!inChase && motionState == 1) {
                                            spawnEnemyDeath(objectX[i], objectY[i], 6, objectMode[i]);
                                            freeObject(i);
                                            spawnDebris(objectX[i], objectY[i], 256, 5);
                                            break;
                                        }
                                        killPlayer();
                                    }
                                }
                                break;
                            }
                        case 7:
                            if (overlapsSolid(i, 0, 0, false, true)) {
                                if (objectMode[i] == 0) {
                                    spawnDebris(objectX[i], objectY[i], 256, 5);
                                }
                                // From the first frame overlapsSolid(...) holds, the slot no longer moves,
                                // even if overlapsSolid(...) later turns false. The check below calls
                                // freeObject once objectMode passes 30, which is after 31 counted frames.
                                objectMode[i]++;
                            } else if (objectMode[i] == 0) {
                                objectX[i] += objectParamA[i];
                                objectY[i] += objectParamB[i];
                                objectParamB[i] += 375;
                                if (touchesPlayer(i)) {
                                    freeObject(i);
                                    killPlayer();
                                }
                            }
                            if (objectMode[i] > 30) {
                                freeObject(i);
                            }
                            break;
                        case 8:
                            {
                                int dx;
                                if (abs(dx = objectX[i] - playerX) <= 210000 && objectParamB[i] >= 4) {
                                    // This maps |dx| in 0..210000 onto 0..1024, so 105000 gives
                                    // 512. The shift cannot overflow: 210000 * 1024 is about 215
                                    // million.
                                    whipTime = (abs(dx) << 10) / 210000;
                                    if (isSolid(getCell(toPixels(objectX[i]) / 24, toPixels(objectY[i]) / 24))) {
                                        objectParamB[i]--;
                                        spawnDebris(objectX[i], objectY[i], 256, 5);
                                    } else {
                                        objectX[i] += objectParamA[i];
                                    }
                                    // The scan runs only while objectMode is 0 and stops at the first match,
                                    // so at most one target is hit, once. Type 5 keeps its facing in
                                    // objectParamA, while types 6 and 19 keep it in objectMode, which is why
                                    // spawnEnemyDeath receives different fields.
                                    if (objectMode[i] == 0) {
                                        for (int other = 0; other < 200; other++) {
                                            switch (objectType[other]) {
                                                case 5:
                                                    if (objectsOverlap(i, other)) {
                                                        setObjectState(other, (byte) 4);
                                                        objectParamB[other]--;
                                                        if (objectParamB[other] < 1) {
                                                            spawnEnemyDeath(objectX[other], objectY[other], 5, objectParamA[other]);
                                                            freeObject(other);
                                                        }
                                                        objectMode[i] = 1;
                                                        spawnDebris(objectX[other], objectY[other], 256, 5);
                                                        objectParamC[i] = 100;
                                                        break update;
                                                    }
                                                    break;
                                                case 6:
                                                    if (objectsOverlap(i, other)) {
                                                        setObjectState(other, (byte) 4);
                                                        objectParamB[other]--;
                                                        if (objectParamB[other] < 1) {
                                                            spawnEnemyDeath(objectX[other], objectY[other], 6, objectMode[other]);
                                                            freeObject(other);
                                                        }
                                                        objectMode[i] = 1;
                                                        spawnDebris(objectX[other], objectY[other], 256, 5);
                                                        objectParamC[i] = 100;
                                                        break update;
                                                    }
                                                    break;
                                                case 19:
                                                    if (objectsOverlap(i, other)) {
                                                        objectParamB[other]--;
                                                        if (objectParamB[other] < 1) {
                                                            freeObject(other);
                                                            spawnEnemyDeath(objectX[other], objectY[other], 19, objectMode[other]);
                                                        }
                                                        objectMode[i] = 1;
                                                        spawnDebris(objectX[other], objectY[other], 256, 5);
                                                        objectParamC[i] = 100;
                                                        break update;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Once out of range, or when objectParamB is below 4, objectParamB serves as
                                // a countdown and freeObject runs when it drops below 1.
                                objectParamB[i]--;
                                if (objectParamB[i] < 1) {
                                    freeObject(i);
                                }
                                if (objectParamB[i] == 3 && objectParamC[i] != 100) {
                                }
                                break;
                            }
                        case 11:
                            if (objectMode[i] > 0) {
                                // While either condition holds, the countdown pauses. When it reaches 0,
                                // objectParamA stops holding the value passed to setCell and instead stores
                                // tickCount as the start of the same accelerating drop as case 2.
                                if (playerY - objectY[i] >= 0 && velocityY <= 0 || !touchesPlayer(i) && objectMode[i] >= 8) {
                                    break;
                                }
                                objectMode[i]--;
                                if (objectMode[i] == 0) {
                                    setCell(0, objectParamA[i], objectParamB[i]);
                                    objectParamA[i] = tickCount;
                                }
                                break;
                            }
                            if (overlapsSolid(i, 0, 0, false, true)) {
                                spawnDebris(objectX[i], objectY[i] + (getObjectHeight(i) >> 1), 256, 7);
                                freeObject(i);
                            }
                            objectY[i] += 3000 * (tickCount - objectParamA[i]);
                            break;
                        case 16:
                            {
                                // circle around the stored centre
                                int angle = sin(tickCount * 10) >> 10;
                                int centerX = objectParamA[i];
                                int centerY = objectParamB[i];
                                int radius = objectParamC[i];
                                // For this type, objectParamA, objectParamB and objectParamC hold the
                                // centre x, centre y and radius. objectX and objectY are overwritten each
                                // frame, so outside changes to them do not last.
                                objectX[i] = centerX + multiplyFixed(radius, sin(angle) >> 4);
                                objectY[i] = centerY + multiplyFixed(radius, cos(angle) >> 4);
                                if (touchesPlayer(i)) {
                                    killPlayer();
                                }
                                break;
                            }
                        case 17:
                            {
                                objectX[i] += (objectMode[i] == 1 ? 1 : -1) * 3000;
                                int zone;
                                if ((zone = objectParamC[i]) != -1) {
                                    // Zone limits are column centres. For example, wireStartCol = 2 and
                                    // wireEndCol = 6 give 60 and 156.
                                    int left = wireStartCol[zone] * 24 + 12;
                                    int right = wireEndCol[zone] * 24 + 12;
                                    int posX;
                                    if ((posX = toPixels(objectX[i])) < left) {
                                        objectMode[i] = 1;
                                    }
                                    if (posX > right) {
                                        objectMode[i] = 0;
                                    }
                                }
                                if (touchesPlayer(i)) {
                                    killPlayer();
                                }
                                break;
                            }
                        case 18:
                            {
                                int phase;
                                if ((phase = objectParamA[i]) != Integer.MIN_VALUE) {
                                    // Slots with different phases fire 3 frames apart on a 40 frame cycle.
                                    // After objectParamB = 7, objectMode stays 1 for the touchesPlayer check
                                    // during 5 frames, because it is cleared only after objectParamB falls
                                    // to 2. With MIN_VALUE, objectMode is set again before each check, so the
                                    // check runs every frame.
                                    if ((tickCount - phase * 3) % 40 == 0) {
                                        objectParamB[i] = 7;
                                        objectMode[i] = 1;
                                    }
                                } else {
                                    objectMode[i] = 1;
                                }
                                if (objectMode[i] == 1 && touchesPlayer(i)) {
                                    killPlayer();
                                }
                                if (objectParamB[i] > 0) {
                                    objectParamB[i]--;
                                }
                                if (objectParamB[i] < 3) {
                                    objectMode[i] = 0;
                                }
                                break;
                            }
                        case 19:
                            {
                                int dx = objectX[i] - playerX;
                                int dy = objectY[i] - playerY;
                                int facing;
                                if (dx > 0) {
                                    objectMode[i] = 0;
                                    facing = 0;
                                } else {
                                    objectMode[i] = 1;
                                    facing = 1;
                                }
                                int minDistance = 120000;
                                // |dx| = 200000 gives 10000. With facingRight this becomes 25000.
                                // Otherwise it becomes 4000 and the minimum distance becomes
                                // 300000, leaving a band of 300000..400000.
                                int throwSpeed = abs(objectX[i] - playerX) / 20;
                                if (facing != 0 && playerState == 1) {
                                    if (facingRight) {
                                        throwSpeed = throwSpeed * 5 / 2;
                                    } else {
                                        throwSpeed = throwSpeed / 5 << 1;
                                        minDistance = minDistance * 5 / 2;
                                    }
                                }
                                if (abs(dx) < 400000 && abs(dx) > minDistance && abs(dy) < 300000) {
                                    if (objectParamA[i] < 25 && objectState[i] == 0) {
                                        setObjectState(i, (byte) 2);
                                    }
                                    if (objectParamA[i] < 1) {
                                        int shot;
                                        if ((shot = spawnObject((byte) 20, objectX[i], objectY[i] - (getObjectHeight(i) >> 1))) != -1) {
                                            objectParamA[shot] = facing != 0 ? sin(180) >> 4 : -sin(180) >> 4;
                                            objectParamB[shot] = cos(180) >> 4;
                                            objectParamA[shot] = multiplyFixed(throwSpeed, objectParamA[shot]);
                                            // The fuse of 40 is tested before it is decremented in
                                            // case 20, so the explosion happens on the 42nd pass
                                            // through that case.
                                            objectParamC[shot] = 40;
                                            objectStateTick[shot] = 262144;
                                            objectMode[shot] = facing != 0 ? (byte) -128 : (byte) 127;
                                        }
                                        objectParamA[i] = 50;
                                        setObjectState(i, (byte) 1);
                                    }
                                    if (objectParamA[i] > 0) {
                                        objectParamA[i]--;
                                    }
                                } else if (objectParamA[i] > 8) {
                                    objectParamA[i]--;
                                }
                                if (touchesPlayer(i)) {
                                    if (!inChase && motionState == 1) {
                                        spawnEnemyDeath(objectX[i], objectY[i], 19, objectMode[i]);
                                        freeObject(i);
                                        spawnDebris(objectX[i], objectY[i], 256, 5);
                                        break;
                                    }
                                    killPlayer();
                                }
                                break;
                            }
                        case 20:
                            {
                                objectX[i] += objectParamA[i];
                                if (objectParamA[i] < 0) {
                                    if (isSolid(getCell(toPixels(objectX[i]) / 24, toPixels(objectY[i]) / 24))) {
                                        // The slot reverses, steps back by the new speed, then
                                        // halves it. For example, -8000 becomes 8000, then 4000.
                                        // Because >> rounds toward negative infinity, -7 becomes
                                        // -4.
                                        objectParamA[i] = -objectParamA[i];
                                        objectX[i] += objectParamA[i];
                                        objectParamA[i] = objectParamA[i] >> 1;
                                        objectMode[i] = (byte) Clock.randomInt();
                                    }
                                } else {
                                    if (objectParamA[i] > 0 && isSolid(getCell(toPixels(objectX[i]) / 24, toPixels(objectY[i]) / 24))) {
                                        objectParamA[i] = -objectParamA[i];
                                        objectX[i] += objectParamA[i];
                                        objectParamA[i] = objectParamA[i] >> 1;
                                        objectMode[i] = (byte) Clock.randomInt();
                                    }
                                }
                                objectY[i] += objectParamB[i];
                                if (objectParamB[i] > 0) {
                                    int column = toPixels(objectX[i]) / 24;
                                    int row = toPixels(objectY[i]) / 24;
                                    if (isSolid(getCell(column, row))) {
                                        // This only runs while falling. For example, 12000 becomes -12000 and
                                        // objectY is set to toFixed(row*24) minus 6000. Then objectParamB
                                        // becomes -3000 and objectParamA loses a quarter (8000 becomes 6000).
                                        // A rebound below 5000 is zeroed.
                                        objectParamB[i] = -objectParamB[i];
                                        if (abs(objectParamB[i]) < 5000) {
                                            objectParamB[i] = 0;
                                        }
                                        objectY[i] = toFixed(row * 24) + (objectParamB[i] >> 1);
                                        objectParamB[i] = objectParamB[i] >> 2;
                                        objectParamA[i] -= objectParamA[i] >> 2;
                                        objectMode[i] = (byte) Clock.randomInt();
                                    }
                                }
                                objectParamB[i] += 1500;
                                // fuse ran out: explode and hit everything close by
                                if (objectParamC[i] < 0) {
                                    if (distanceTo(playerX, playerY, i) < 80000) {
                                        killPlayer();
                                    }
                                    for (int other = 0; other < 200; other++) {
                                        if (objectType[other] != -1) {
                                            switch (objectType[other]) {
                                                case 5:
                                                    if (distanceTo(objectX[other], objectY[other], i) < 80000) {
                                                        spawnEnemyDeath(objectX[other], objectY[other], 5, objectParamA[other]);
                                                        freeObject(other);
                                                    }
                                                    break;
                                                case 6:
                                                    if (distanceTo(objectX[other], objectY[other], i) < 80000) {
                                                        spawnEnemyDeath(objectX[other], objectY[other], 6, objectMode[other]);
                                                        freeObject(other);
                                                    }
                                                    break;
                                                case 17:
                                                    if (distanceTo(objectX[other], objectY[other], i) < 80000) {
                                                        freeObject(other);
                                                    }
                                                    break;
                                                case 19:
                                                    if (distanceTo(objectX[other], objectY[other], i) < 80000) {
                                                        spawnEnemyDeath(objectX[other], objectY[other], 19, objectMode[other]);
                                                        freeObject(other);
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    int blast;
                                    // cameraY is shifted only when the type 21 spawn succeeds.
                                    if ((blast = spawnObject((byte) 21, objectX[i], objectY[i])) != -1) {
                                        objectParamB[blast] = getGameTime();
                                        cameraY = clamp(cameraY + (-100000 + randomBelow(200000)), cameraMinY, cameraMaxY);
                                    }
                                    freeObject(i);
                                }
                                objectParamC[i]--;
                                break;
                            }
                        case 27:
                            {
                                // objectParamA of 1 moves +x and 0 moves -x, which matches the direction
                                // copied from case 5.
                                int direction = objectParamA[i] == 0 ? -1 : 1;
                                // 0 marks an unset start, so a start x of exactly 0 is stored
                                // again each frame. The slot moves 10000 per frame, and the 50000
                                // limit is passed on the sixth frame (60000).
                                if (objectParamB[i] == 0) {
                                    objectParamB[i] = objectX[i];
                                }
                                objectX[i] += direction * 10000;
                                if (touchesPlayer(i)) {
                                    freeObject(i);
                                    killPlayer();
                                }
                                if (abs(objectParamB[i] - objectX[i]) > 50000) {
                                    freeObject(i);
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    // mark the entity as visible when it is near the camera
                    int pixelX = toPixels(objectX[i]);
                    int cameraPixelX = toPixels(cameraX);
                    boolean visible;
                    // This keeps slots within 264 of the camera horizontally (144 + 120) and
                    // within 304 vertically (144 + 160), all in toPixels units.
                    if (pixelX + 144 > cameraPixelX - 120 && pixelX - 144 < cameraPixelX + 120) {
                        int pixelY = toPixels(objectY[i]);
                        int cameraPixelY = toPixels(cameraY);
                        if (pixelY + 144 > cameraPixelY - 160 && pixelY - 144 < cameraPixelY + 160) {
                            visible = true;
                        } else {
                            visible = false;
                        }
                    } else {
                        visible = false;
                    }
                    objectVisible[i] = visible;
                }
            }
        }
    }

    // High 16 bits of a packed entry.
    private int getCoinTotal(int level) {
        // Arithmetic shift, so a set top bit yields a negative value.
        return levelCoins[level] >> 16;
    }

    // Low 16 bits of a packed entry.
    private int getCoinRecord(int level) {
        return levelCoins[level] & 0xffff;
    }

    // Places the target just ahead of the current position, on the facing side.
    private void updateWhipOrigin() {
        // For example, playerX = 10000 facing gives whipOriginX = 12000.
        whipOriginX = playerX + (facingRight ? 2000 : -2000);
        whipOriginY = playerY - 45000;
    }

    // Picks the closest suitable entry of kind 10, preferring those on the facing side.
    private int findHook(boolean allowTurn) {
        int best = -1;
        int bestDist = 999999;
        boolean facing = facingRight;
        int foundAhead = 0;
        // Entries with a facing-side candidate win once one is seen: before that, any closer entry
        // replaces the best and, if allowTurn, turns facingRight towards it; after that, only facing-side
        // entries count. bestDist is not reset, so a facing-side entry must also beat the closest
        // entry found so far.
        for (int index = 0; index < 200; index++) {
            if (objectType[index] == 10) {
                int dx = toPixels(playerX - objectX[index]);
                int dy = toPixels(playerY - objectY[index]);
                if (abs(dx) < toPixels(120000) && dy > 0 && abs(dy) < 240) {
                    int dist = squareRoot(dx * dx + dy * dy);
                    int ahead;
                    if (dx > 0 && !facing || dx < 0 && facing) {
                        foundAhead = 1;
                        ahead = 1;
                    } else {
                        ahead = 0;
                    }
                    if (foundAhead == 0) {
                        if (dist < bestDist) {
                            bestDist = dist;
                            best = index;
                            if (ahead == 0 && allowTurn) {
                                facingRight = !facing;
                            }
                            // Recomputed on every new best, so the target matches the final choice
                            // and facing.
                            updateWhipOrigin();
                        }
                    } else if (ahead != 0 && dist < bestDist) {
                        bestDist = dist;
                        best = index;
                        // Restores the facing from before the scan, undoing any earlier flip.
                        facingRight = facing;
                        updateWhipOrigin();
                    }
                }
            }
        }
        // -1 when no entry of kind 10 qualifies.
        return best;
    }

    private boolean isDoorDone(int door) {
        // Doors are 1-based: door 3 tests bit value 4. With demoMode set, doors above 2 always read as
        // set.
        if (demoMode && door > 2 || (doorProgress & 1 << door - 1) != 0) {
            return true;
        }
        return false;
    }

    private void markDoorDone(int door) {
        doorProgress |= 1 << door - 1;
    }

    private int getCurrentDoor() {
        return doorProgress >> 4 & 0xff;
    }

    private boolean allDoorsDone() {
        for (int door = 1; door < 5; door++) {
            if (!isDoorDone(door)) {
                return false;
            }
        }
        return true;
    }

    private void setCurrentDoor(int door) {
        // Keeps the low four flag bits and stores door above them. getCurrentDoor reads back only 8 bits, so
        // 300 reads back as 44.
        doorProgress = doorProgress & 0xf | door << 4;
        hubFacingRight = facingRight;
    }

    private static int getGameTime() {
        return instance.gameClock.elapsed();
    }

    private void resumeGame(boolean withMusic) {
        gameClock.start();
        gameClockState = 1;
        clearHeldKeys();
        heldActions = 0L;
        if (withMusic) {
            playLevelMusic();
        }
    }

    private void pauseGame(boolean withMusic) {
        gameClock.pause();
        gameClockState = 2;
        fadeStartTime = appClock.elapsed();
        if (withMusic) {
            stopMusic();
        }
    }

    private boolean isStoryOver() {
        if (!demoMode && chapter != 4) {
            return false;
        }
        return true;
    }

    private static void resetMenuEffects() {
        loadingAnimationOn = true;
        newItemSlot = 0;
        menuSlideIn = true;
    }

    private boolean isStoryMode() {
        if (gameMode == 1) {
            return true;
        }
        return false;
    }

    private boolean isChallengeMode() {
        if (gameMode == 2) {
            return true;
        }
        return false;
    }

    /**
     * Draws one frame onto screenGraphics in this order: the wrapping background, two passes over the 200
     * slots, the player, a third slot pass, then the HUD. Later steps cover earlier ones, so
     * reordering changes what ends up on top.
     */
    private static void drawScene() {
        Graphics g = screenGraphics;
        pushClip(15728960L, 0, 0);
        int offsetY = 0;
        int camX = getCameraLeft();
        int camY;
        int rows;
        // shift the view down by half of the rows the level is missing
        if ((rows = (camY = getCameraTop()) / 24 + 15 - 1) > mapHeight) {
            // Example: camY = 48 gives rows = 2 + 14 = 16. With mapHeight = 14, the view shifts down by 2
            // * 24 / 2 = 24 pixels.
            offsetY = (rows - mapHeight) * 24 >> 1;
            g.translate(0, offsetY);
        }
        int bgX = getCameraLeft();
        int bgY = getCameraTop();
        updateTileBuffer(bgX, bgY);
        // the 264x360 background wraps around, so it is drawn in up to four clipped pieces
        int srcX = (bgX & -bgX >> 31) % 264;
        int srcY = (bgY & -bgY >> 31) % 360;
        int restW = 264 - srcX;
        int restH = 360 - srcY;
        saveClip(g);
        // Each piece is clipped to the 240x320 view. The right and bottom pieces are drawn only
        // when the remaining width or height of the image falls short of the view.
        int clipW = 240 < restW ? 240 : restW;
        int clipH = 320 < restH ? 320 : restH;
        setClip(g, 0, 0, clipW, clipH);
        intersectClip(g, 0, 0, 240, 320);
        g.drawImage(tileBuffer, -srcX, -srcY, Graphics.TOP | Graphics.LEFT);
        if (restH < 320) {
            setClip(g, 0, restH, clipW, 320 - restH);
            intersectClip(g, 0, 0, 240, 320);
            g.drawImage(tileBuffer, -srcX, restH, Graphics.TOP | Graphics.LEFT);
        }
        if (restW < 240) {
            setClip(g, restW, 0, 240 - restW, clipH);
            intersectClip(g, 0, 0, 240, 320);
            g.drawImage(tileBuffer, restW, -srcY, Graphics.TOP | Graphics.LEFT);
        }
        if (restW < 240 && restH < 320) {
            setClip(g, restW, restH, 240 - restW, 320 - restH);
            intersectClip(g, 0, 0, 240, 320);
            g.drawImage(tileBuffer, restW, restH, Graphics.TOP | Graphics.LEFT);
        }
        restoreClip(g);
        // Everything up to the matching translate after the third pass is drawn in world
        // coordinates, lifted 12 pixels. The two translates must stay exactly balanced.
        g.translate(-camX, -camY - 12);
        // First pass, run before any sprite of this frame. A slot is skipped when objectType holds -1 or
        // objectVisible is false; every pass uses the same test. Type 5 gets half of getObjectWidth(n).
        for (int n = 0; n < 200; n++) {
            if ((objectType[n] != (-1)) && objectVisible[n]) {
                switch (objectType[n]) {
                    case 2 :
                    case 3 :
                    case 6 :
                    case 7 :
                    case 16 :
                    case 17 :
                    case 19 :
                    case 20 :
                    case 28 :
                        {
                            drawShadow(objectX[n], objectY[n], toPixels(getObjectWidth(n)));
                            break;
                        }
                    case 5 :
                        {
                            drawShadow(objectX[n], objectY[n], toPixels(getObjectWidth(n) >> 1));
                            break;
                        }
                    default :
                        break;
                }
            }
        }
        // Second pass, for sprites that sit under the player. A continue inside an inner switch
        // moves on to the next slot, which here has the same effect as break.
        for (int n = 0; n < 200; n++) {
            if ((objectType[n] != (-1)) && objectVisible[n]) {
                switch (objectType[n]) {
                    case 1 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            int frame;
                            // frames 0..2 played forth and back
                            if ((frame = (objectParamA[n] + tickCount >> 1) % 6) > 2) {
                                frame = 5 - frame;
                            }
                            drawSprite(gfx, 16, x, y, frame);
                            break;
                        }
                    case 2 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            randomSeed = tickCount;
                            if (objectMode[n] == 1 && instance.inChase) {
                                x += -3 + seededRandom(6);
                            }
                            drawSprite(gfx, 26, x, y);
                            break;
                        }
                    case 3 :
                        {
                            drawSprite(screenGraphics, 23, toPixels(objectX[n]), toPixels(objectY[n]), 0);
                            break;
                        }
                    case 6 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            boolean flip = objectMode[n] != 0;
                            y += 3;
                            switch (objectState[n]) {
                                case 0 :
                                    {
                                        drawAnimation(gfx, 19, x, y, 0, 4, flip, objectStateTick[n], true, 3);
                                        continue;
                                    }
                                case 1 :
                                    {
                                        drawAnimation(gfx, 19, x, y, 8, 3, flip, objectStateTick[n], false, 2);
                                        continue;
                                    }
                                case 2 :
                                    {
                                        if (drawAnimation(gfx, 19, x, y, 14, 5, flip, objectStateTick[n], false, 2)) {
                                            setObjectState(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                case 4 :
                                    {
                                        if (drawAnimation(gfx, 19, x, y, 36, 1, flip, objectStateTick[n], false, 5)) {
                                            setObjectState(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    case 7 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            int angle = vectorAngle(packVector(objectParamA[n], objectParamB[n]));
                            int tipX = x - (cos(angle) * 24 >> 18);
                            int tipY = y - (sin(angle) * 24 >> 18);
                            gfx.setColor(10066329);
                            // The shaft is drawn twice: once in 0x999999 one pixel higher, then in
                            // black, giving a two-tone line. The head strokes in 0xFF3333 start at
                            // the tip and are mirrored when the angle lies strictly between 128
                            // and 384.
                            drawLine(gfx, x, y, tipX, tipY - 1);
                            gfx.setColor(0);
                            drawLine(gfx, x, y, tipX, tipY);
                            gfx.setColor(16724787);
                            int head = -2;
                            if (angle > 128 && angle < 384) {
                                head = 2;
                            }
                            drawLine(gfx, tipX, tipY, tipX + head, tipY - head);
                            drawLine(gfx, tipX, tipY, tipX + head, tipY + head);
                            break;
                        }
                    case 10 :
                        {
                            // Drawn only for the slot that findHook(false) returns, and only while hookSlot
                            // is -1 or equals this same slot.
                            if (hookSlot != -1 && hookSlot != n || n != instance.findHook(false)) {
                                break;
                            }
                            Graphics gfx;
                            (gfx = screenGraphics).setColor(16777215);
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            // The radius pulses around 24, at four times the spin rate (tickCount << 5
                            // against tickCount << 3).
                            int radius = sin(tickCount << 5) * 24 >> 18;
                            radius += 24;
                            int outerX = cos(tickCount << 3) * radius >> 18;
                            int outerY = sin(tickCount << 3) * radius >> 18;
                            // Inner ends use >> 19, half of the outer >> 18, so each stroke covers
                            // the outer half of the radius. The negated pair draws the opposite
                            // stroke.
                            int innerX = cos(tickCount << 3) * radius >> 19;
                            int innerY = sin(tickCount << 3) * radius >> 19;
                            drawLine(gfx, x + outerX, y + outerY, x + innerX, y + innerY);
                            drawLine(gfx, x - outerX, y - outerY, x - innerX, y - innerY);
                            // +128 turns the second pair by a quarter of the 0..511 range that the
                            // 0x1ff mask in type 23 wraps angles into, so the four strokes form a
                            // rotating cross.
                            int outerX2 = cos((tickCount << 3) + 128) * radius >> 18;
                            int outerY2 = sin((tickCount << 3) + 128) * radius >> 18;
                            int innerX2 = cos((tickCount << 3) + 128) * radius >> 19;
                            int innerY2 = sin((tickCount << 3) + 128) * radius >> 19;
                            drawLine(gfx, x + outerX2, y + outerY2, x + innerX2, y + innerY2);
                            drawLine(gfx, x - outerX2, y - outerY2, x - innerX2, y - innerY2);
                            break;
                        }
                    case 11 :
                        {
                            drawSprite(screenGraphics, 20, toPixels(objectX[n]), toPixels(objectY[n]));
                            break;
                        }
                    case 12 :
                        if (instance.isStoryMode()) {
                            if (instance.inChase && runReversed) {
                                break;
                            }
                            int dx = toPixels(objectX[n] - instance.playerX);
                            int dy = toPixels(objectY[n] - instance.playerY);
                            int distSq = dx * dx + dy * dy;
                            int range;
                            int rangeSq = (range = toPixels(150000)) * range;
                            // Distances are compared squared, so the cutoff is range times the
                            // square root of two, with range = toPixels(150000). The whole case is
                            // skipped while inChase and runReversed are both set.
                            if (distSq < rangeSq << 1) {
                                Graphics gfx = screenGraphics;
                                int x = toPixels(objectX[n]);
                                int y = toPixels(objectY[n]);
                                byte frame = objectMode[n];
                                if (distSq < rangeSq + rangeSq) {
                                    drawSprite(gfx, 17, x, y, frame);
                                }
                            }
                        }
                        break;
                    case 16 :
                        {
                            Graphics gfx = screenGraphics;
                            int size = toPixels(getObjectWidth(n)) * 5 / 3;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            gfx.setColor(5398374);
                            drawThickLine(gfx, x, y, toPixels(objectParamA[n]), toPixels(objectParamB[n]), 3);
                            int len = size >> 2;
                            int angle = sin(tickCount * 10) >> 10;
                            gfx.setColor(1448991);
                            // 7 * 73 = 511, so the seven spokes spread over almost the full 0..511
                            // range. The base angle sways with sin(tickCount * 10).
                            for (int k = 0; k < 7; k++) {
                                int ox = toPixels((sin(angle) >> 4) * len);
                                int oy = toPixels((cos(angle) >> 4) * len);
                                drawThickLine(gfx, x + ox, y + oy, x + ox * 5 / 3, y + oy * 5 / 3, 2);
                                angle += 73;
                            }
                            drawSprite(gfx, 22, x, y);
                            break;
                        }
                    case 18 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            // Integer.MIN_VALUE in objectParamA selects the fixed value 1023. Otherwise
                            // objectParamB is scaled by 1024 / 6; for example, objectParamB = 3 gives 512.
                            if (objectParamA[n] == Integer.MIN_VALUE) {
                                drawTimedTrap(gfx, x, y, 1023);
                                break;
                            }
                            drawTimedTrap(gfx, x, y, (objectParamB[n] << 10) / 6);
                            break;
                        }
                    case 19 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            boolean flip = objectMode[n] != 0;
                            switch (objectState[n]) {
                                case 0 :
                                    {
                                        drawAnimation(gfx, 28, x, y, 0, 4, flip, objectStateTick[n], true, 3);
                                        continue;
                                    }
                                case 1 :
                                    {
                                        if (drawAnimation(gfx, 28, x, y, 8, 6, flip, objectStateTick[n], false, 1)) {
                                            setObjectState(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                case 2 :
                                    {
                                        drawAnimation(gfx, 28, x, y, 34, 4, flip, objectStateTick[n], false, 3);
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    case 26 :
                        {
                            drawSprite(screenGraphics, 27, toPixels(objectX[n]), toPixels(objectY[n]), 0);
                            break;
                        }
                    case 28 :
                        {
                            Graphics gfx = screenGraphics;
                            byte kind = objectMode[n];
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            switch (kind) {
                                case 5 :
                                    {
                                        boolean flip = objectParamA[n] != 0;
                                        drawAnimation(gfx, 18, x, y, 44, 6, flip, objectStateTick[n], false, 2);
                                        continue;
                                    }
                                case 6 :
                                    {
                                        boolean flip = objectParamA[n] != 0;
                                        y += 5;
                                        drawAnimation(gfx, 19, x, y, 24, 6, flip, objectStateTick[n], false, 2);
                                        continue;
                                    }
                                case 19 :
                                    {
                                        boolean flip = objectParamA[n] != 0;
                                        y += 10;
                                        drawAnimation(gfx, 28, x, y, 20, 7, flip, objectStateTick[n], false, 2);
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    default :
                        break;
                }
            }
        }
        AppTHQindi player = instance;
        if (!player.inChase) {
            int px = toPixels(player.playerX);
            int py = toPixels(player.playerY);
            py -= 3;
            if (hookSlot != -1) {
                int sx = toPixels(whipOriginX);
                int sy = toPixels(whipOriginY);
                int ex = toPixels(objectX[hookSlot]);
                int ey = toPixels(objectY[hookSlot]);
                int dx = sx - ex;
                int dy = sy - ey;
                int dist = clamp(squareRoot(dx * dx + dy * dy) >> 2, 12, 24);
                if (whipTime > 0) {
                    // (dist << 8) / 7: for example, dist 14 gives 512.
                    drawWhip(sx, sy, instance.facingRight, 1024 - whipTime, whipAngle, (dist << 8) / 7);
                } else {
                    g.setColor(9790252);
                    drawLine(g, sx - 1, sy, ex, ey);
                    g.setColor(4928274);
                    drawLine(g, sx, sy, ex, ey);
                    setArgbColor(g, 2140496684);
                    drawLine(g, sx - 1, sy, ex, ey);
                }
            }
            if (whipCracking) {
                // Placed 3000 + whipTime * 32 ahead of the player, with facingRight choosing the side,
                // and 25000 above, both in the units toPixels converts.
                drawWhip(toPixels(player.playerX + (3000 + (whipTime << 5)) * (player.facingRight ? 1 : -1)), toPixels(player.playerY - 25000),
                        instance.facingRight, whipTime, 0, 731);
            }
            drawShadow(player.playerX, player.playerY, 24);
            switch (player.playerState) {
                case 0 :
                    {
                        drawAnimation(g, 14, px, py, 0, 4, player.facingRight, player.playerStateTick, true, 4);
                        break;
                    }
                case 1 :
                    {
                        drawAnimation(g, 14, px, py, 8, 12, player.facingRight, player.playerStateTick, true, 1);
                        break;
                    }
                case 2 :
                    {
                        py -= 10;
                        drawAnimation(g, 14, px, py, 32, 2, player.facingRight, player.playerStateTick, false, 1);
                        break;
                    }
                case 4 :
                    {
                        drawAnimation(g, 14, px, py, 52, 6, player.facingRight, player.playerStateTick, false, 2);
                        break;
                    }
                case 5 :
                    {
                        drawAnimation(g, 14, px, py, 36, 3, player.facingRight, player.playerStateTick, false, 2);
                        break;
                    }
                case 6 :
                    {
                        // playerStateTick advances only while this branch is drawn, gameClockState is 1,
                        // climbing is off and isPaused() is false.
                        if (!climbing && player.gameClockState == 1 && !isPaused()) {
                            player.playerStateTick++;
                        }
                        drawAnimation(g, 14, px, py, 42, 4, player.facingRight, player.playerStateTick, true, 4);
                        break;
                    }
                case 9 :
                    {
                        drawAnimation(g, 14, px, py, 50, 1, player.facingRight, player.playerStateTick, false, 1);
                        break;
                    }
                default :
                    break;
            }
        } else {
            int px = toPixels(player.playerX);
            int py = toPixels(player.playerY);
            drawShadow(player.playerX, player.playerY, 24);
            py += 3;
            // playerStateTick advances before the switch, so every pose in this branch sees the stepped value.
            if (hasIdol && idolPauseTicks > 0 && player.gameClockState != 2 && !isPaused()) {
                player.playerStateTick++;
            }
            switch (player.playerState) {
                case 0 :
                    {
                        drawAnimation(g, 15, px, py, 0, 1, player.facingRight, player.playerStateTick, true, 4);
                        break;
                    }
                case 1 :
                    {
                        drawAnimation(g, 15, px, py, 2, 12, player.facingRight, player.playerStateTick, true, 1);
                        break;
                    }
                case 2 :
                    {
                        // The sprite is lifted by half of chasePlayerHeight - chaseSlideHeight.
                        drawAnimation(g, 15, px, py - toPixels(chasePlayerHeight - chaseSlideHeight >> 1), 26, 11, player.facingRight, player.playerStateTick, true, 1);
                        break;
                    }
                case 3 :
                    {
                        drawAnimation(g, 15, px, py, 48, 4, player.facingRight, player.playerStateTick, false, 2);
                        break;
                    }
                case 4 :
                    {
                        drawAnimation(g, 15, px, py, 56, 6, player.facingRight, player.playerStateTick, false, 1);
                        break;
                    }
                default :
                    break;
            }
        }
        // Third pass, run after the player, so these types (type 5 included) are drawn over the
        // player sprite.
        for (int n = 0; n < 200; n++) {
            if ((objectType[n] != (-1)) && objectVisible[n]) {
                switch (objectType[n]) {
                    case 5 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            boolean flip = objectParamA[n] != 0;
                            switch (objectState[n]) {
                                case 0 :
                                    {
                                        drawAnimation(gfx, 18, x, y, 0, 4, flip, objectStateTick[n], true, 3);
                                        continue;
                                    }
                                case 1 :
                                    {
                                        if (drawAnimation(gfx, 18, x, y, 8, 6, flip, objectStateTick[n], false, 2) && objectMode[n] == 1) {
                                            objectMode[n] = 0;
                                        }
                                        continue;
                                    }
                                case 2 :
                                    {
                                        drawAnimation(gfx, 18, x, y, 20, 12, flip, objectStateTick[n], true, 1);
                                        continue;
                                    }
                                case 4 :
                                    {
                                        if (drawAnimation(gfx, 18, x, y, 56, 1, flip, objectStateTick[n], false, 5)) {
                                            setObjectState(n, (byte) 0);
                                        }
                                        continue;
                                    }
                                default :
                                    continue;
                            }
                        }
                    case 13 :
                        {
                            Graphics gfx = screenGraphics;
                            byte count = objectMode[n];
                            int dir = objectParamA[n];
                            randomSeed = objectParamB[n];
                            int progress;
                            // Subtraction binds before the shift, so this is (elapsed << 10) /
                            // getEffectDuration(n): elapsed time scaled to 0..1023 over getEffectDuration(n).
                            // Example: 250 elapsed with getEffectDuration(n) = 500 gives 512. The divisor must
                            // not be 0, or the division throws. Past 1023 the slot is passed to freeObject and
                            // nothing is drawn. The other timed types below use the same schedule.
                            if ((progress = (getGameTime() - objectParamB[n] << 10) / getEffectDuration(n)) > 1023) {
                                freeObject(n);
                                break;
                            }
                            int color = 10390384;
                            int baseX = objectX[n];
                            int baseY = objectY[n];
                            int dirX = sin(dir) >> 4;
                            int dirY = cos(dir) >> 4;
                            for (int k = 0; k < count; k++) {
                                int dist = 10000 + seededRandom(15000);
                                int life = 512 + seededRandom(512);
                                int fx = (dist * dirX >> 10) * progress >> 10;
                                int fy = (dist * dirY >> 10) * progress >> 10;
                                int spread = -1024 + seededRandom(2048);
                                // (-fy, fx) is the travel vector turned a quarter turn, so spread
                                // pushes the particle sideways from its path, scaled by spread /
                                // 1024.
                                int sideX = (-fy >> 10) * spread;
                                int sideY = (fx >> 10) * spread;
                                int px = baseX + fx + sideX;
                                int py = baseY + fy + sideY;
                                int age;
                                // age is progress as a share of this particle's life, 0..1023.
                                // Alpha falls from 255 to 0 (age 512 gives 127). The radius rises
                                // to 14 and then folds back: age 480 gives 14, while age 1000
                                // gives 29, folded to 0.
                                if (progress < life && (age = (progress << 10) / life) < 1024) {
                                    int alpha = 255 * (1024 - age) >> 10;
                                    int radius;
                                    if ((radius = age * 30 >> 10) > 14) {
                                        radius = 29 - radius;
                                    }
                                    fillTranslucentCircle(gfx, toPixels(px), toPixels(py), radius >> 1, color, alpha);
                                }
                            }
                            break;
                        }
                    case 14 :
                        {
                            Graphics gfx = screenGraphics;
                            byte count = objectMode[n];
                            int dir = objectParamA[n];
                            gfx.setColor(3355443);
                            randomSeed = objectParamB[n];
                            int progress;
                            if ((progress = (getGameTime() - objectParamB[n] << 10) / getEffectDuration(n)) > 1023) {
                                freeObject(n);
                                break;
                            }
                            int baseX = objectX[n];
                            int baseY = objectY[n];
                            int dirX = sin(dir) >> 4;
                            int dirY = cos(dir) >> 4;
                            for (int k = 0; k < count; k++) {
                                int dist = 20000 + seededRandom(35000);
                                int life = 512 + seededRandom(512);
                                int fx = (dist * dirX >> 10) * progress >> 10;
                                int fy = (dist * dirY >> 10) * progress >> 10;
                                int spread = -512 + seededRandom(1024);
                                int sideX = (-fy >> 10) * spread;
                                int sideY = (fx >> 10) * spread;
                                int px = baseX + fx + sideX;
                                int fall;
                                // fall grows linearly with progress and is then squared, so the
                                // drop accelerates. At progress 1023, fall = 2997 and the added
                                // drop is 2997 * 2997 >> 6 = 140343 before toPixels.
                                int py = baseY + fy + sideY + ((fall = progress * 3000 >> 10) * fall >> 6);
                                int age;
                                if (progress < life && (age = (progress << 10) / life) < 1024) {
                                    // Size shrinks from 5 to 0 with age. The +1 keeps every dot at
                                    // least one pixel.
                                    int size = 5 * (1024 - age) >> 10;
                                    fillDot(gfx, toPixels(px) - (size >> 1), toPixels(py) - (size >> 1), size + 1);
                                }
                            }
                            break;
                        }
                    case 17 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            byte facing = objectMode[n];
                            gfx.setColor(0);
                            int step = tickCount % 4 < 2 ? 2 : 0;
                            drawLine(gfx, x + step, y + 7, x, y + 3);
                            drawLine(gfx, x + (facing == 0 ? 4 : -4) + step, y + 7, x, y + 3);
                            drawSprite(gfx, 24, x, y, facing == 0 ? 0 : 1);
                            break;
                        }
                    case 20 :
                        {
                            Graphics gfx = screenGraphics;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            // objectStateTick gains objectMode per draw while |objectParamA| > 100 and gameClockState
                            // is 1. The frame is objectStateTick >> 7, so objectMode = 16 moves one frame per 8 draws.
                            if (abs(objectParamA[n]) > 100 && instance.gameClockState == 1) {
                                objectStateTick[n] += objectMode[n];
                            }
                            drawSprite(gfx, 29, x, y, objectStateTick[n] >> 7);
                            break;
                        }
                    case 21 :
                        {
                            Graphics gfx = screenGraphics;
                            int now;
                            // A 0 from getGameTime() is replaced by the player's stoppedGameTime, so elapsed
                            // time is measured from stoppedGameTime rather than from 0.
                            if ((now = getGameTime()) == 0) {
                                now = instance.stoppedGameTime;
                            }
                            int progress;
                            if ((progress = (now - objectParamB[n] << 10) / getEffectDuration(n)) > 1023) {
                                freeObject(n);
                                break;
                            }
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]) - 6;
                            randomSeed = objectParamB[n];
                            int flash;
                            if ((flash = clamp(progress * 6, 0, 1024)) < 1024) {
                                int fade = 1024 - flash;
                                // The radius grows with flash squared: flash 512 gives 512 * 18 *
                                // 512 >> 18 = 18, and flash 1024 would give 72.
                                fillTranslucentCircle(gfx, x, y, flash * 18 * flash >> 18, 16754688, fade >> 4);
                                fillTranslucentCircle(gfx, x, y, fade * 54 >> 10, 16768512, fade >> 2);
                                fillTranslucentCircle(gfx, x, y, flash * 24 >> 10, 16777215, fade >> 1);
                            }
                            // randomSeed is set back to objectParamB before each layer, so the seededRandom()
                            // calls of each layer see the same randomSeed value. Keep one reset before each layer.
                            randomSeed = objectParamB[n];
                            int sparks = clamp(progress * 3, 0, 1024);
                            int sparkFade = 1024 - sparks;
                            if (sparks < 1024) {
                                for (int k = 0; k < 4; k++) {
                                    int angle = seededRandom(512);
                                    int dist = 20 + seededRandom(20);
                                    fillTranslucentCircle(gfx, x + (toPixels((sin(angle) >> 4) * dist) * sparks >> 10),
                                            y + (toPixels((cos(angle) >> 4) * dist) * sparks >> 10), sparkFade * 6 >> 10, 16777215,
                                            sparkFade >> 2);
                                }
                            }
                            randomSeed = objectParamB[n];
                            int smoke = clamp(progress << 1, 0, 1024);
                            int smokeFade = 1024 - smoke;
                            if (smoke < 1024) {
                                gfx.setColor(blendRgb(8621931, 0, smokeFade >> 2));
                                for (int k = 0; k < 6; k++) {
                                    int angle = 128 + seededRandom(256);
                                    int dist = 40 + seededRandom(40);
                                    int ox = toPixels((sin(angle) >> 4) * dist) * smoke >> 10;
                                    int oy = (toPixels((cos(angle) >> 4) * dist * 3) * smoke >> 10)
                                            + (smoke * smoke * 18 >> 16);
                                    int size = ((32 + seededRandom(30)) * 18 >> 8) * smokeFade >> 10;
                                    fillRect(gfx, x + ox, y + oy, size + 1, size + 1);
                                }
                            }
                            randomSeed = objectParamB[n];
                            int debris = clamp(progress, 0, 1024);
                            int baseX = objectX[n];
                            int baseY = objectY[n];
                            // Debris always travels along angle 256 rather than a direction stored
                            // per slot.
                            int dirX = sin(256) >> 4;
                            int dirY = cos(256) >> 4;
                            for (int k = 0; k < 5; k++) {
                                int dist = 30000 + seededRandom(35000);
                                int life = 512 + seededRandom(512);
                                int fx = (dist * dirX >> 10) * debris >> 10;
                                int fy = (dist * dirY >> 10) * debris >> 10;
                                int spread = -512 + seededRandom(1024);
                                int sideX = (-fy >> 10) * spread;
                                int sideY = (fx >> 10) * spread;
                                int px = baseX + fx + sideX;
                                int py = baseY + fy + sideY;
                                int color = blendRgb(10390384, 0, seededRandom(64) + 64);
                                int age;
                                if (debris < life && (age = (debris << 10) / life) < 1024) {
                                    int alpha = 1024 - age >> 2;
                                    int radius;
                                    // Same folding shape as type 13, peaking at 26: age 500 gives
                                    // 26, while age 1023 gives 53, folded to 0.
                                    if ((radius = age * 54 >> 10) > 26) {
                                        radius = 53 - radius;
                                    }
                                    fillTranslucentCircle(gfx, toPixels(px), toPixels(py), radius >> 1, color, alpha);
                                }
                            }
                            break;
                        }
                    case 22 :
                        {
                            Graphics gfx = screenGraphics;
                            byte count = objectMode[n];
                            randomSeed = objectParamB[n];
                            int progress;
                            if ((progress = (getGameTime() - objectParamB[n] << 10) / getEffectDuration(n)) > 1023) {
                                freeObject(n);
                                break;
                            }
                            int fade = 1024 - progress;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            int color = objectParamC[n];
                            for (int k = 0; k < count; k++) {
                                int angle = seededRandom(512);
                                int dist = 30 + seededRandom(30);
                                // >> 5 halves the spread compared with the >> 4 used by the other
                                // types.
                                int ox = toPixels((sin(angle) >> 5) * dist) * progress >> 10;
                                int oy = toPixels((cos(angle) >> 5) * dist) * progress >> 10;
                                gfx.setColor(blendRgb(color, 16777215, seededRandom(255)));
                                fillDot(gfx, x + ox, y + oy, (fade * 4 >> 10) + 1);
                            }
                            break;
                        }
                    case 23 :
                        {
                            Graphics gfx = screenGraphics;
                            byte count = objectMode[n];
                            randomSeed = objectParamB[n];
                            int progress;
                            if ((progress = (getGameTime() - objectParamB[n] << 10) / getEffectDuration(n)) > 1023) {
                                freeObject(n);
                                break;
                            }
                            int fade = 1024 - progress;
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]);
                            for (int k = 0; k < count; k++) {
                                int angle = seededRandom(512);
                                int rise = 10000 + seededRandom(40000);
                                int ox = toPixels(-15000 + seededRandom(30000))
                                        + (toPixels(sin(angle + (tickCount << 4) & 0x1ff)) >> 3);
                                // The vertical offset grows with progress up to toPixels(350000), added
                                // to each particle's own rise.
                                int oy = toPixels(rise) + (toPixels(350000) * progress >> 10);
                                int size = (3 + seededRandom(3)) * fade >> 10;
                                gfx.setColor(blendRgb(3046698, 3425047, seededRandom(255)));
                                int spin = objectParamB[n] + (k << 6);
                                int len = size + 1;
                                int py = y + oy - (size >> 1);
                                int px = x + ox - (size >> 1);
                                int rot = spin + (tickCount << 4);
                                // The stroke length is capped at 4 whatever size comes out to.
                                int clamped = min(4, len);
                                drawLine(gfx, px, py, px - (cos(rot) * -clamped >> 16), py - (sin(rot) * -clamped >> 16));
                            }
                            break;
                        }
                    case 24 :
                        {
                            Graphics gfx = screenGraphics;
                            randomSeed = objectParamB[n];
                            int progress;
                            if ((progress = (getGameTime() - objectParamB[n] << 10) / getEffectDuration(n)) > 1023) {
                                freeObject(n);
                                break;
                            }
                            int dir;
                            int shift;
                            if (seededRandom(2) == 0) {
                                dir = 1;
                                shift = -12;
                            } else {
                                dir = -1;
                                shift = 12;
                            }
                            // dir and shift always have opposite signs, so the mark travels 24
                            // pixels across, from -12 to +12 or from +12 to -12 around the slot's
                            // x. At progress 512 both cases land on 0.
                            int x = toPixels(objectX[n]) + (dir * 24 * progress >> 10) + shift;
                            int y = toPixels(objectY[n]) + seededRandom(12) - 1;
                            gfx.setColor(0);
                            fillRect(gfx, x - 1, y, 1, 1);
                            // The middle pixel lifts by one during every other group of three tickCount
                            // ticks.
                            fillRect(gfx, x, y - ((tickCount / 3 & 1) == 0 ? 1 : 0), 1, 1);
                            fillRect(gfx, x + 1, y, 1, 1);
                            break;
                        }
                    case 25 :
                        {
                            randomSeed = objectParamB[n];
                            // Type 25 draws nothing; it only expires its slot on the same 0..1023
                            // schedule.
                            if ((getGameTime() - objectParamB[n] << 10) / getEffectDuration(n) > 1023) {
                                freeObject(n);
                            }
                            break;
                        }
                    case 30 :
                        {
                            Graphics gfx = screenGraphics;
                            int progress;
                            if ((progress = (getGameTime() - objectParamB[n] << 10) / getEffectDuration(n)) > 1023) {
                                freeObject(n);
                                break;
                            }
                            byte count = objectMode[n];
                            int x = toPixels(objectX[n]);
                            int y = toPixels(objectY[n]) - 6;
                            randomSeed = objectParamB[n];
                            int fade = 1024 - progress;
                            if (progress < 1024) {
                                // redEffects switches this cloud from a grey pair (0x808F98, 0x525F66) to
                                // a red pair.
                                gfx.setColor(blendRgb(instance.redEffects ? packRgb(230, 0, 0) : 8425368,
                                        instance.redEffects ? packRgb(200, 70, 70) : 5398374, fade >> 2));
                                for (int k = 0; k < count; k++) {
                                    int angle = 128 + seededRandom(256);
                                    int dist = 40 + seededRandom(40);
                                    int ox = toPixels((sin(angle) >> 4) * dist) * progress >> 10;
                                    int oy = (toPixels((cos(angle) >> 4) * dist * 3) * progress >> 10)
                                            + (progress * progress * 18 >> 16);
                                    int size = ((32 + seededRandom(64)) * 18 >> 8) * fade >> 10;
                                    fillRect(gfx, x + ox, y + oy, size + 1, size + 1);
                                }
                            }
                            break;
                        }
                    default :
                        break;
                }
            }
        }
        // Undoes the camera translate exactly. The bars and HUD below depend on the origin being
        // back where it was before the sprites.
        g.translate(camX, camY + 12);
        if (offsetY != 0) {
            // black bars above and below the shifted view
            g.translate(0, -offsetY);
            g.setColor(0);
            fillRect(g, 0, 0, clipWidth, offsetY);
            fillRect(g, 0, clipHeight - offsetY, clipWidth, offsetY);
        }
        if (!instance.inChase) {
            Graphics gfx = screenGraphics;
            int x = 12;
            int frame;
            // In the HUD, the selected slot newItemSlot shows frame 1 while pickupFlying is set. Slot 5 is
            // the first icon, at x 12; slots 1..4 follow at x 34, 49, 64 and 79.
            if (newItemSlot == 5) {
                frame = !pickupFlying && hubItemTaken ? 0 : 1;
            } else {
                frame = hubItemTaken ? 0 : 1;
            }
            drawSprite(gfx, 27, 12, 16, frame);
            x += 22;
            for (int slot = 1; slot < 5; slot++) {
                int slotFrame;
                if (slot == newItemSlot) {
                    slotFrame = !pickupFlying && instance.isDoorDone(slot) ? 0 : 1;
                } else {
                    slotFrame = instance.isDoorDone(slot) ? 0 : 1;
                }
                drawSprite(gfx, 23, x, 16, slotFrame);
                x += 15;
            }
            drawPickupFlight();
        } else {
            screenGraphics.translate(0, 0);
            drawSprite(screenGraphics, 23, 9, 24, !pickupFlying && hasIdol ? 0 : 1);
            screenGraphics.translate(0, 0);
            if (pickupFlying) {
                drawPickupFlight();
            }
            if (instance.isChallengeMode()) {
                setTextBuffer(getString(96));
                fillPlaceholder(textBuffer, 0, Integer.toString(coinsCollected));
                fillPlaceholder(textBuffer, 1, Integer.toString(coinTotal));
                screenGraphics.translate(0, 0);
                drawText(0, textBuffer.toString(), Graphics.TOP | Graphics.RIGHT);
                screenGraphics.translate(0, 0);
            }
        }
        popClip();
    }

    private static void drawLetterbox(int size, int percent) {
        // Both bands share this height; size 40 and percent 50 give 20 each.
        int barHeight = size * percent / 100;
        Graphics g = screenGraphics;
        g.setColor(0x000000);
        fillRect(g, 0, 0, clipWidth, barHeight);
        fillRect(g, 0, clipHeight - barHeight, clipWidth, barHeight);
    }

    private static void darkenArea(int unused, int y, int width, int height, int percent) {
        // percent is scaled to 0..170 and shifted into the top byte of black; 50 gives 0x55000000.
        fillTranslucentRect(screenGraphics, 0, y, width, height, 0 | percent * 17 / 10 << 24);
    }

    private static void drawDownArrow() {
        Graphics g = screenGraphics;
        g.setColor(0xe9d8ab);
        int step = 0;
        // len drops by 2 as step rises by 1, so each row is indented one pixel at both ends; clipWidth =
        // 240 gives 120 rows.
        for (int len = clipWidth - 1; len >= 0; len -= 2) {
            drawLine(g, step, step, step + len, step);
            step++;
        }

        g.setColor(0x000000);
        drawLine(g, 0, 1, clipWidth / 2 - 1, clipHeight - 1);
        drawLine(g, clipWidth - 1, 1, clipWidth / 2, clipHeight - 1);
    }

    private static void drawUpArrow() {
        Graphics g = screenGraphics;
        g.setColor(0xe9d8ab);
        int step = 0;
        for (int len = clipWidth - 1; len >= 0; len -= 2) {
            drawLine(g, step, clipHeight - step - 2, step + len, clipHeight - step - 2);
            step++;
        }

        g.setColor(0x000000);
        drawLine(g, 0, clipHeight - 1, clipWidth, clipHeight - 1);
    }

    private static void drawBarShape(int color, Graphics g, int x, int y, int width, int height, int level) {
        int cellWidth = width / 4;
        int cellX = x + cellWidth * 3;
        // Cells run right to left from index 4; indices up to level take color, so level 0 lights
        // none and 4 or more lights all.
        for (int cell = 4; cell > 0; cell--) {
            g.setColor(cell <= level ? color : 0x666666);
            fillRect(g, cellX, y, cellWidth - 1, height - 1);
            cellX -= cellWidth;
        }
    }

    private static void drawBoxShape(int color, Graphics g, int x, int y, int width, int height, int filled) {
        g.setColor(0x000000);
        fillRect(g, x + 2, y + 3, width - 4, height - 5);
        fillRect(g, x, y, width + 1, height);
        g.setColor(color);
        drawRect(g, x, y, width - 1, height - 2);
        if (filled != 0) {
            fillRect(g, x + 2, y + 2, width - 4, height - 5);
        }
    }

    private static void drawTimedTrap(Graphics g, int x, int y, int fill) {
        saveClip(g);
        y -= 6;
        x -= 3;
        // Two passes, the second 3 right and 6 down.
        for (int c = 0; c < 2; c++) {
            if (fill > 0) {
                // fill is a 0..1024 fraction; 512 gives cut 7, leaving the lower 7 of 14 rows for
                // the second draw.
                int cut = 14 * (1024 - fill) >> 10;
                drawSprite(g, 25, x, y, 1);
                intersectClip(g, x - 9, y - 7 + cut, 18, 14 - cut);
                drawSprite(g, 25, x, y + cut, 0);
                restoreClip(g);
            } else {
                drawSprite(g, 25, x, y, 1);
            }
            y += 6;
            x += 3;
        }
    }

    private static boolean drawAnimation(Graphics g, int id, int x, int y, int firstFrame, int frameCount, boolean forward,
            int startTick, boolean loop, int ticksPerFrame) {
        boolean finished = false;
        int elapsed = tickCount - startTick;
        int frame;
        if (loop) {
            // Looping wraps by frameCount; elapsed 25, ticksPerFrame 4 and frameCount 5 give
            // firstFrame + 1. ticksPerFrame must not be 0.
            frame = firstFrame + elapsed / ticksPerFrame % frameCount;
        } else {
            int step = elapsed / ticksPerFrame;
            // A one-shot animation holds its last frame and reports finished.
            if (step > frameCount - 1) {
                finished = true;
                step = frameCount - 1;
            }
            frame = firstFrame + step;
        }

        if (!forward) {
            // The reverse set of frames follows the forward set.
            frame += frameCount;
        }

        // A startTick later than tickCount gives a negative elapsed, so the frame is clamped.
        if (frame < 0) {
            frame = 0;
        }

        drawSprite(g, id, x, y, frame);
        return finished;
    }

    private static void drawWhip(int x, int y, boolean mirrored, int time, int angle, int scale) {
        Graphics g = screenGraphics;
        // Time is clamped to 0..1023 so pose stays in 0..5; 1023 * 6 >> 10 is 5.
        int current = clamp(time, 0, 1023);
        boolean rotate = angle != 0;
        int rotation = mirrored ? angle + 256 : angle;
        int pose = current * 6 >> 10;
        int direction = mirrored ? -1 : 1;
        // Points are held with 12 fraction bits; adding 2048 before >> 12 below rounds to the
        // nearest pixel.
        int originX = x << 12;
        int originY = y << 12;
        // Slot 0 is the origin, so whipPointX and whipPointY need at least five entries.
        whipPointX[0] = originX;
        whipPointY[0] = originY;

        for (int c = 0; c < 4; c++) {
            int pointX = (x - (whipPoseX[pose][c] * scale >> 8) * direction / 5) << 12;
            int pointY = (y + (whipPoseY[pose][c] * scale >> 8 >> 3)) << 12;
            if (rotate) {
                int dx = pointX - originX;
                int dy = pointY - originY;
                int rotatedX = multiplyFixed(dx, cos(rotation) >> 4) - multiplyFixed(dy, sin(rotation) >> 4);
                int rotatedY = multiplyFixed(dy, cos(rotation) >> 4) + multiplyFixed(dx, sin(rotation) >> 4);
                pointX = rotatedX + originX;
                pointY = rotatedY + originY;
            }

            whipPointX[c + 1] = pointX;
            whipPointY[c + 1] = pointY;
        }

        // each segment is drawn as three interpolated pieces with a shadow below it
        for (int c = 0; c < 4; c++) {
            // Indices are clamped to 0..4, so the end segments reuse their end point as the outer
            // control point.
            int p0 = clamp(c - 1, 0, 4);
            int p1 = clamp(c, 0, 4);
            int p2 = clamp(c + 1, 0, 4);
            int p3 = clamp(c + 2, 0, 4);
            // 1365 is about a third of 4096, so t takes 1365, 2730 and 4095.
            int t = 1365;
            int px = whipPointX[c];
            int py = whipPointY[c];

            for (int piece = 0; piece < 3; piece++) {
                int nx = cubicInterpolate(whipPointX[p0], whipPointX[p1], whipPointX[p2], whipPointX[p3], t);
                int ny = cubicInterpolate(whipPointY[p0], whipPointY[p1], whipPointY[p2], whipPointY[p3], t);
                // The shadow offset shrinks along the limb: 4096 for the first two segments, 2730
                // for the third, 2048 for the fourth.
                int drop = 4096 / (c + 1) << 1;
                if (drop > 4096) {
                    drop = 4096;
                }

                g.setColor(0x4b3312);
                drawLine(g, px + 2048 >> 12, py + drop + 2048 >> 12, nx + 2048 >> 12, ny + drop + 2048 >> 12);
                g.setColor(0x95632c);
                drawLine(g, px + 2048 >> 12, py + 2048 >> 12, nx + 2048 >> 12, ny + 2048 >> 12);
                setArgbColor(g, 0x7f4b3312);
                drawLine(g, px + 2048 >> 12, py + drop + 2048 >> 12, nx + 2048 >> 12, ny + drop + 2048 >> 12);
                px = nx;
                py = ny;
                t += 1365;
            }
        }
    }

    // cubic through p1 (t = 0) and p2 (t = 1), shaped by the neighbours p0 and p3; t is fixed point
    private static int cubicInterpolate(int p0, int p1, int p2, int p3, int t) {
        int t2 = multiplyFixed(t, t);
        int cubic = p3 - p2 - p0 + p1;
        return multiplyFixed(multiplyFixed(cubic, t), t2) + multiplyFixed(p0 - p1 - cubic, t2) + multiplyFixed(p2 - p0, t) + p1;
    }

    private static void fillDot(Graphics g, int x, int y, int size) {
        // Subtracting half of size makes (x, y) the centre of the size by size area.
        fillEllipse(g, x - (size >> 1), y - (size >> 1), size, size);
    }

    private static void fillTranslucentCircle(Graphics g, int centerX, int centerY, int radius, int color, int alpha) {
        setArgbColor(g, color | alpha << 24);
        fillEllipse(g, centerX - radius, centerY - radius, radius << 1, radius << 1);
    }

    private static void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int thickness) {
        int stepX;
        int stepY;
        // Mostly horizontal lines repeat one row apart, others one column apart; thickness is the
        // parameter, not a field.
        if (abs(x2 - x1) > abs(y1 - y2)) {
            stepX = 0;
            stepY = 1;
            y1 -= thickness >> 1;
            y2 -= thickness >> 1;
        } else {
            x1 -= thickness >> 1;
            x2 -= thickness >> 1;
            stepX = 1;
            stepY = 0;
        }

        // Offsets run from 1 - thickness/2 to thickness - thickness/2: 4 gives -1..2, 0 or less draws nothing.
        for (int c = 1; c < thickness + 1; c++) {
            drawLine(g, x1 + stepX * c, y1 + stepY * c, x2 + stepX * c, y2 + stepY * c);
        }
    }

    private static void drawShadow(int x, int y, int width) {
        Graphics g = screenGraphics;
        boolean solid = false;
        int px = toPixels(x);
        int py = toPixels(y);
        int column = 0;
        int row = 0;
        int alpha = 80;

        // walk down until a solid cell is found, widening and fading the shadow
        while (!solid) {
            // Cells are 24 units; each pass moves half a cell down, widens by 2 and drops alpha by
            // 8 from 80.
            column = px / 24;
            row = py / 24;
            // Gives up past the last row or after eleven passes without a solid cell.
            if (row > mapHeight - 1 || alpha < 0) {
                return;
            }

            solid = isSolid(getCell(column, row));
            py += 12;
            width += 2;
            alpha -= 8;
        }

        int top = row * 24;
        int height = width >> 2;
        if (toFixed(top) < y + toFixed(height)) {
            top = toPixels(y) + height;
        }

        saveClip(g);
        g.setColor(0x000000);

        if (isOnMap(column + 1, row - 1) && (!isSolid(getCell(column + 1, row)) || isSolid(getCell(column + 1, row - 1)))) {
            int block = px - (width >> 1) + width - ((column + 1) * 24 - 3);
            if (block > 0) {
                intersectClip(g, px - (width >> 1), top - (height >> 1), width - block, height);
            }
        } else {
            int block;
            if (isOnMap(column - 1, row - 1) && (!isSolid(getCell(column - 1, row)) || isSolid(getCell(column - 1, row - 1)))
                    && (block = column * 24 + 3 - (px - (width >> 1))) > 0) {
                intersectClip(g, px - (width >> 1) + block, top - (height >> 1), width, height);
            }
        }

        // Alpha 0 means the solid cell was found on the eleventh pass, and nothing is drawn.
        if (alpha > 0) {
            setArgbColor(g, 0 | alpha << 24);
            fillEllipse(g, px - (width >> 1), top - (height >> 1), width, height);
            int innerWidth = width - width / 3;
            int innerHeight = height - height / 3;
            fillEllipse(g, px - (innerWidth >> 1), top - (innerHeight >> 1), innerWidth, innerHeight);
        }

        restoreClip(g);
    }

    private static void drawPickupFlight() {
        if (pickupFlying) {
            Graphics g = screenGraphics;
            // Progress runs in 1/1024 steps over 1500 units since pickupStartTime; 750 elapsed gives 512.
            int progress = (getGameTime() - pickupStartTime << 10) / 1500;
            // After the full duration the motion ends and the item is drawn at (pickupEndX, pickupEndY).
            if (progress > 1023) {
                pickupFlying = false;
                newItemSlot = 0;
                drawSprite(g, pickupSprite, toPixels(pickupEndX), toPixels(pickupEndY), 0);
                return;
            }

            // progress * 512 >> 10 halves progress, so the sine argument runs 0..511.
            int hop = sin(progress * 512 >> 10);
            int deltaX = pickupStartX - pickupEndX;
            int deltaY = pickupStartY - pickupEndY;
            int trajectoryX = deltaX * progress >> 10;
            int trajectoryY = deltaY * progress >> 10;
            int px = toPixels(pickupStartX - trajectoryX + hop);
            int py = toPixels(pickupStartY - trajectoryY);
            spawnSparkles(toFixed(px) + cameraX - toFixed(120), toFixed(py) + cameraY - toFixed(160), 8619427);
            drawSprite(g, pickupSprite, px, py, 0);
        }
    }

    private static boolean isRedrawDue() {
        int elapsed = appClock.elapsed() - carouselStartTime;
        if (elapsed < carouselDuration) {
            return true;
        }
        // Returns false only when isFullRedraw() is false and getPageTime() is at least 1100;
        // within carouselDuration of carouselStartTime it is always true.
        if (!isFullRedraw() && getPageTime() >= 1100) {
            return isFullRedraw();
        }
        return true;
    }

    private static void drawTextBox(int unused, int offsetY) {
        TextBox box = getPageTextBox();
        if (box == null) {
            return;
        }

        pushClip(4504136511914145L, 0, offsetY);
        box.redraw = true;
        box.paint(screenGraphics);
        popClip();

        pushClip(32089388591349768L, 0, offsetY);
        if (TextBox.currentHasMore()) {
            drawDownArrow();
        }
        popClip();

        pushClip(32088641267040265L, 0, offsetY);
        if (TextBox.currentScrolled()) {
            drawUpArrow();
        }
        popClip();
    }

    private static String buildHelpTitle() {
        if (helpTopic != cachedHelpTopic) {
            setTextBuffer("{h}");
            textBuffer.append(getString(104 + helpTopic));
            helpTitle = textBuffer.toString();
        }
        return helpTitle;
    }

    private static String formatTime(int currentTicks) {
        timeText.setLength(0);
        timeText.append(getString(94));

        // >> 4 makes 16 ticks one second; 59600 ticks is 3725 s, shown as 1, 02 and 05.
        int seconds = currentTicks >> 4;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds %= 60;
        minutes %= 60;
        fillPlaceholder(timeText, 0, Integer.toString(hours));
        fillPlaceholder(timeText, 1, ((minutes < 10) ? "0" : "") + Integer.toString(minutes));
        fillPlaceholder(timeText, 2, ((seconds < 10) ? "0" : "") + Integer.toString(seconds));
        return timeText.toString();
    }

    private static void stepCarousel() {
        int count = getOptionCount();
        previousSelection = getOptionValue();
        // Wraps into 0..count-1; count 5, getOptionValue() 0 and carouselStep -1 give 4. Stays
        // non-negative only while carouselStep > -(count + getOptionValue()).
        setOptionValue((count + getOptionValue() + carouselStep) % count);
        carouselStep = 0;
        carouselSlide = 0;
        carouselSlideFrom = 0;
    }

    private static final int measureCarouselStep() {
        String previous = resolveOptionLabel(previousSelection);
        String current = resolveOptionLabel(getOptionValue());
        // Half of each label's width plus 12, the gap used between labels: the distance between
        // their centres.
        return measureText(0, previous) / 2 + measureText(0, current) / 2 + 12;
    }

    private static void drawCarouselGlow() {
        Graphics g = screenGraphics;
        // 15 is added before the shift; carouselSlide 3 gives 16, and the top byte never exceeds 25.
        setArgbColor(g, 15 + min(10, abs(carouselSlide << 3) / 24) << 24 | 0xe0aa4a);
        saveClip(g);
        setClip(g, 0, 0, 240, 263);

        for (int i = 1; i < 8; i++) {
            // Each pass grows 4 wider and 2 taller while moving 2 left and 1 up, so the rectangles
            // stay centred.
            fillEllipse(g, (clipWidth >> 4) - (i << 1), 263 - i, clipWidth - (clipWidth >> 3) + (i << 2), 26 + (i << 1));
        }

        setClip(g, 0, 289, 240, 26);
        for (int i = 1; i < 8; i++) {
            fillEllipse(g, (clipWidth >> 4) - (i << 1), 263 - i, clipWidth - (clipWidth >> 3) + (i << 2), 26 + (i << 1));
        }

        restoreClip(g);
    }

    private static void drawDimPanel() {
        Graphics g = screenGraphics;
        fillTranslucentRect(g, 0, 0, clipWidth, clipHeight, 0x88000000);
        g.setColor(0x443311);
        drawHorizontalLine(g, 0, 0, clipWidth);
        drawHorizontalLine(g, 0, clipHeight - 1, clipWidth);
    }

    private static String resolveOptionLabel(int index) {
        String s;
        if ((s = getOptionLabel(index)).equals(getString(64))) {
            s = gameLinkName;
        }
        return s;
    }

    private void drawMenuFooter(String bottomText) {
        // The sine argument is capped at 128 once getPageTime() reaches 500, so the offset starts at 26
        // and settles.
        int offset = menuSlideIn ? 26 - (sin(128 * min(500, getPageTime()) / 500) * 26 >> 16) : 0;

        if (pageId == 30) {
            int selected = getOptionValue();
            int status;
            // Bit selected of unlockedLevels is tested, so selected must lie in 0..31.
            if ((1 << selected & unlockedLevels) == 0) {
                setTextBuffer(getString(102));
                status = 1;
            } else {
                int total = getCoinRecord(selected);
                int done = getCoinTotal(selected);
                setTextBuffer(getString(96));
                fillPlaceholder(textBuffer, 0, Integer.toString(total));
                fillPlaceholder(textBuffer, 1, Integer.toString(done));
                // Status 2 needs every item done and at least one item.
                if (total == done && done != 0) {
                    status = 2;
                } else {
                    status = 0;
                }
            }

            if (status != 0) {
                int textWidth = measureText(0, textBuffer.toString());
                drawSprite(screenGraphics, 12, (clipWidth >> 1) - (textWidth >> 1) - 10 - 5, offset + 237 + 10, status - 1);
            }

            drawWrappedText(screenGraphics, 0, offset + 237, clipWidth, clipHeight, textBuffer.toString(), 0, 0, Graphics.TOP | Graphics.HCENTER);
            // From offset 0 the next line lands 26 higher.
            offset = (offset << 1) - 26;
        }

        if (bestStoryTime != 0 && pageId == 11 && getString(50).equals(getOptionLabel(getOptionValue()))) {
            drawWrappedText(screenGraphics, 0, offset + 237, clipWidth, clipHeight, formatTime(bestStoryTime), 0, 0, Graphics.TOP | Graphics.HCENTER);
            bottomText = getString(103);
            offset = (offset << 1) - 26;
        }

        if (bottomText != null) {
            drawWrappedText(screenGraphics, 0, offset + 237, clipWidth, clipHeight, bottomText, 0, 0, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static void drawMessage(String text) {
        pushClip(4785632963330188L, 0, 0);
        drawWrappedText(screenGraphics, 0, 0, clipWidth, clipHeight, text, 0, 1, Graphics.TOP | Graphics.HCENTER);
        popClip();
    }

    private static void drawSoftKeys() {
        pushClip(1288505917460L, 0, 0);
        pushClip(2534563295133716L, 0, 0);

        if (getRightKeyItem() == 17) {
            int x = clipWidth - 8;
            int y = (clipHeight >> 1) - 2;
            pushClip(x, y, 8, 5, x, y);
            drawDownArrow();
            popClip();
        } else {
            int buttonLeft = slotItems[0];
            // -128 marks an empty slot; slot 0 falls back to 5, slot 1 to 3, and both empty leaves
            // no text.
            if (buttonLeft == -128) {
                buttonLeft = slotItems[5];
            }
            String textLeft = buttonLeft == -128 ? null : getItemLabel(buttonLeft);
            int buttonRight = slotItems[1];
            if (buttonRight == -128) {
                buttonRight = slotItems[3];
            }
            String textRight = buttonRight == -128 ? null : getItemLabel(buttonRight);
            drawText(0, textLeft, Graphics.VCENTER | Graphics.LEFT);
            drawText(0, textRight, Graphics.VCENTER | Graphics.RIGHT);
        }

        popClip();
        popClip();
    }

    private void drawGameMessage() {
        drawTextOverScene(getString(messageTitleId), true, true);
    }

    private void drawCarousel(String footer, boolean showFooter) {
        if (isRedrawDue()) {
            drawBackdrop(false);
            int current = getOptionValue();
            int count = getOptionCount();
            pushClip(1129592127514L, 0, 0);
            drawDimPanel();

            // Starts one and a half screen widths right and slides in as getPageTime() reaches 500.
            int slide = menuSlideIn ? clipWidth * 3 / 2 - (sin(128 * min(500, getPageTime()) / 500) * (clipWidth * 3 / 2) >> 16) : 0;
            int centerX = slide + (clipWidth >> 1);
            String label = resolveOptionLabel(current);
            int labelWidth = measureText(0, label);
            int startX = -(labelWidth >> 1) - carouselSlide;
            label.equals(gameLinkName);
            drawText(0, label, startX + centerX, clipHeight >> 1, Graphics.VCENTER | Graphics.LEFT);

            // lay out the neighbouring labels to the right first, then to the left
            int x = startX + labelWidth + 12;
            int index = current + 1;
            int direction = 1;
            while (true) {
                // Adding count << 8 keeps the dividend positive while index stays above -256 *
                // count, so the index never goes negative; count must not be 0.
                String neighbour = resolveOptionLabel((index + (count << 8)) % count);
                // Once the rightward walk passes the right edge, restart at the centre label's
                // left edge and walk left.
                if (x > clipWidth && direction == 1) {
                    index = current - 1;
                    x = startX;
                    direction = -1;
                    continue;
                }

                // -clipWidth >> 1 parses as (-clipWidth) >> 1; this is the only exit, taken once the
                // leftward walk is half a screen width past the left edge.
                if (x < -clipWidth >> 1) {
                    break;
                }

                int advance = measureText(1, neighbour) + 12;
                // Going left, step back by the advance before drawing, so each label ends 12
                // pixels short of the one before it.
                if (direction == -1) {
                    x -= advance;
                    advance = 0;
                }

                drawText(1, neighbour, x + centerX, clipHeight >> 1, Graphics.VCENTER | Graphics.LEFT);
                x += advance;
                index += direction;
            }

            popClip();
            drawCarouselGlow();
            if (showFooter) {
                drawMenuFooter(footer);
            }
            return;
        }
    }

    private static void drawBackdrop(boolean fade) {
        pushClip(15728960L, 0, 0);
        clearClip(0);

        int shift = 0;
        int spare = clipHeight - 211;
        // Screens shorter than 297 (211 + 86) push the anchor below clipHeight by the shortfall;
        // clipHeight = 260 gives clipHeight + 37.
        if (spare < 86) {
            shift = spare - 86;
        }
        drawSprite(screenGraphics, 1, clipWidth >> 1, clipHeight - shift);

        if (fade) {
            int fadeShift = 0;
            int fadeSpare = clipHeight - 211;
            if (fadeSpare < 86) {
                fadeShift = fadeSpare - 86;
            }

            int percent = getPageTime() * 100 / 300;
            if (percent > 100) {
                percent = 100;
            }
            darkenArea(0, clipHeight - fadeShift - 211, clipWidth, 211, percent);
        }

        pushClip(4310696021L, 0, 0);
        Graphics g = screenGraphics;
        int anchorX = 0;
        int anchorY = 0;
        byte flags = spriteData[0][2];
        // 8 anchors right, else 1 centres; 0x20 anchors bottom, else 2 middle. spriteData[0] needs at
        // least three bytes.
        if ((flags & Graphics.RIGHT) > 0) {
            anchorX = clipWidth;
        } else if ((flags & Graphics.HCENTER) > 0) {
            anchorX = clipWidth >> 1;
        }

        if ((flags & Graphics.BOTTOM) > 0) {
            anchorY = clipHeight;
        } else if ((flags & Graphics.VCENTER) > 0) {
            anchorY = clipHeight >> 1;
        }

        drawSprite(g, 0, spriteData[0], anchorX, anchorY, 0);
        popClip();
        drawSoftKeys();
        popClip();
    }

    private static void drawDimmedScene(boolean animateDim, boolean animateBars) {
        drawScene();
        int difference = appClock.elapsed() - fadeStartTime;
        // Reaches 100 after 300 units since fadeStartTime and is capped there.
        int transition = difference * 100 / 300;
        if (transition > 100) {
            transition = 100;
        }

        drawLetterbox(clipHeight / 8, animateBars ? transition : 100);
        int barHeight = clipHeight / 8 * transition / 100;
        darkenArea(0, barHeight, clipWidth, clipHeight - barHeight - barHeight, animateDim ? transition : 100);
    }

    private static void drawListOverScene(String title, boolean animateDim, boolean animateBars) {
        // When isFullRedraw() is false, drawing happens only if a flag is set and getPageTime() is at most 1200.
        if (!isFullRedraw()) {
            if (!animateDim && !animateBars) {
                return;
            }
            if (getPageTime() > 1200) {
                return;
            }
        }
        drawDimmedScene(animateDim, animateBars);
        if (title != null) {
            // Vertical offset: with clipHeight = 480 this is ((240 - 205) >> 1) = 17.
            pushClip(563306451173399L, 0, ((clipHeight >> 1) - 205) >> 1);
            drawWrappedText(screenGraphics, 0, 0, clipWidth, clipHeight, title, 0, 0, Graphics.TOP | Graphics.HCENTER);
            popClip();
        }
        pushClip(4504136511914145L, 0, 0);
        int selected = getOptionValue();
        int count = getOptionCount();
        // keep the selected row inside the visible window of 8 rows
        if (selected < listFirstRow) {
            listFirstRow = selected;
        }
        if (selected >= listFirstRow + 8) {
            listFirstRow = selected - 8 + 1;
        }
        if (listFirstRow + 8 > count) {
            listFirstRow = max(0, count - 8);
        }
        int visible = min(8, getOptionCount());
        for (int row = 0; row < visible; row++) {
            int index = row + listFirstRow;
            Graphics graphics = screenGraphics;
            pushClip(5911511394811923L, 0, row * ((int) 5911511394811923L & 0xffff));
            boolean isSelected = index == getOptionValue();
            int font = isSelected ? 0 : 1;
            String label;
            if ((label = getOptionLabel(index)).equals(getString(64))) {
                label = gameLinkName;
            }
            int width = measureText(font, label);
            int x = clipWidth / 2 - width / 2;
            // Rows at or past listItemCount have no code entry, so -128 is used and no icon is drawn.
            int code = listItemCount <= index ? -128 : listItems[index];
            int icon = code == 34 ? 0x10000000 | channelLevel[1] : 0;
            // The top four bits select the icon layout: 0x20000000 places the icon after the text,
            // and 0x10000000 places it before the text.
            if ((icon & 0xf0000000) == 536870912) {
                int frame = isSelected ? 9 : 8;
                int textX = x - (spriteWidth(frame) / 2 + 2);
                int iconX = textX + drawText(font, label, textX, clipHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                iconX += 4;
                drawSprite(graphics, frame, iconX, clipHeight / 2, icon & 0xfff);
            } else if ((icon & 0xf0000000) == 268435456) {
                int frame = isSelected ? 7 : 6;
                int iconX = x - (spriteWidth(frame) / 2 + 2);
                drawSprite(graphics, frame, iconX, (clipHeight - spriteHeight(frame)) / 2 + 1, icon & 1);
                drawText(font, label, iconX + (spriteWidth(frame) + 4), clipHeight / 2, Graphics.VCENTER | Graphics.LEFT);
            } else {
                drawText(font, label, x, clipHeight / 2, Graphics.VCENTER | Graphics.LEFT);
            }
            popClip();
        }
        popClip();
        // scroll markers
        if (listFirstRow > 0) {
            pushClip(32088641267040265L, 0, 0);
            drawUpArrow();
            popClip();
        }
        // The down marker appears only while rows remain below the window.
        if (listFirstRow < getOptionCount() - 8) {
            pushClip(32089388591349768L, 0, 0);
            drawDownArrow();
            popClip();
        }
        drawSoftKeys();
    }

    private static void drawBackdropPage() {
        if (isRedrawDue()) {
            drawBackdrop(false);
        }
    }

    private static void drawDialogPage(String title) {
        if (isRedrawDue()) {
            drawBackdrop(true);
            if (title != null) {
                pushClip(563306451173399L, 0, 0);
                drawWrappedText(screenGraphics, 0, 0, clipWidth, clipHeight, title, 0, 0, Graphics.TOP | Graphics.HCENTER);
                popClip();
            }
            drawTextBox(0, 0);
        }
    }

    private static void drawTextOverScene(String title, boolean animateDim, boolean animateBars) {
        if (!isFullRedraw()) {
            if (!animateDim && !animateBars) {
                return;
            }
            if (getPageTime() > 1200) {
                return;
            }
        }
        drawDimmedScene(animateDim, animateBars);
        int offset = ((clipHeight >> 1) - 205) >> 1;
        if (title != null) {
            pushClip(563306451173399L, 0, offset);
            drawWrappedText(screenGraphics, 0, 0, clipWidth, clipHeight, title, 0, 0, Graphics.BOTTOM | Graphics.HCENTER);
            popClip();
        }
        drawTextBox(0, offset >> 1);
        drawSoftKeys();
    }

    private static void drawTextBoxPage() {
        if (isRedrawDue()) {
            drawBackdrop(true);
        }
        TextBox screen;
        if ((screen = getPageTextBox()).isAutoScroll()) {
            pushClip(4504136511914145L, 0, 0);
            screen.paint(screenGraphics);
            popClip();
            return;
        }
        drawTextBox(0, 0);
    }

    private void drawLoadingPage(String text) {
        if (isRedrawDue()) {
            clearClip(0);
        }
        Graphics graphics = screenGraphics;
        // Without the animation, or when pageId is 3, the counter jumps straight to 9 so completion is
        // not held back.
        if (loadingAnimationOn && pageId != 3) {
            if (getPageTime() > 100) {
                int centerX = clipWidth >> 1;
                int centerY = clipHeight >> 1;
                int target;
                if ((target = scaleByProgress(9)) == 0) {
                    instance.loadAnimFrames = 0;
                }
                // advance the animation at most once every 100 ms
                if ((instance.loadFinished || instance.loadAnimFrames < target) && Clock.now() - instance.loadAnimTime > 100L) {
                    instance.loadAnimFrames++;
                    if (instance.loadAnimFrames >= 9) {
                        instance.loadAnimFrames = 9;
                    }
                    instance.loadAnimTime = Clock.now();
                }
                if (pageId != 25 && pageId != 24) {
                    for (int frame = 0; frame < instance.loadAnimFrames; frame++) {
                        if (getFrameImage(21, frame) != null) {
                            drawSprite(graphics, 21, centerX, centerY, (instance.loadAnimOffset + frame) % 9);
                        }
                    }
                }
            }
        } else {
            instance.loadAnimFrames = 9;
        }
        pushClip(2534335661867028L, 0, 0);
        drawText(1, text, Graphics.HCENTER | Graphics.VCENTER);
        popClip();
        pushClip(2534430151147530L, 0, 0);
        int barWidth = scaleByProgress(clipWidth - 4);
        graphics.setColor(3154959);
        fillRect(graphics, 0, 0, clipWidth, clipHeight);
        graphics.setColor(16636780);
        fillRect(graphics, 2, 2, barWidth, clipHeight - 4);
        graphics.setColor(5981211);
        drawRect(graphics, 0, 0, clipWidth - 1, clipHeight - 1);
        graphics.setColor(11501616);
        fillRect(graphics, 0, clipHeight - 1, clipWidth - 1, 1);
        popClip();
    }

    private static void readGameLink() {
        String enabled;
        // Only the exact value "TRUE" enables the link. Otherwise gameLinkEnabled is cleared and
        // gameLinkUrl and gameLinkName keep their values.
        if ((enabled = instance.getAppProperty("GameLinkEnabled")) != null && "TRUE".equals(enabled)) {
            gameLinkEnabled = true;
            String id = languageCode;
            gameLinkUrl = instance.getAppProperty(new StringBuffer().append("GameUrl-").append(id).toString());
            String name;
            if ((name = instance.getAppProperty(new StringBuffer().append("GameLinkName-").append(id).toString())) != null) {
                gameLinkName = unescapeUnicode(name);
            }
            return;
        }
        gameLinkEnabled = false;
    }

    private boolean isLevelUnlocked() {
        treasureText = getString(114 + selectedLevel);
        // True when bit selectedLevel of unlockedLevels is set. treasureText is updated either way.
        if ((1 << selectedLevel & unlockedLevels) != 0) {
            return true;
        }
        return false;
    }

    private final boolean runLoader(int mask, int tasks) {
        this.loaderTasks = tasks;
        this.loaderMask = mask;
        // A change of pageId restarts the sequence. This call only resets state and returns false, and
        // loading begins on the next call.
        if (loaderPage != pageId) {
            loadAnimFrames = 0;
            loadAnimTime = Clock.now();
            // Random start frame in the range 0 to 511, reduced modulo 9 when drawn.
            loadAnimOffset = Clock.randomInt() & 0x1ff;
            loadFinished = false;
            loaderPage = pageId;
            loadProgress[0] = 1;
            loadProgress[1] = 0;
            return false;
        }
        if (!loadFinished) {
            boolean busy = false;
            for (int slot = 0; slot < 1; slot++) {
                if (soundPlayers[slot] != null && soundPlayers[slot].isBusy()) {
                    busy = true;
                    break;
                }
            }
            boolean done = false;
            // While any soundPlayers slot reports busy, progress is pinned at 0 of 1 and no loading
            // happens.
            if (busy) {
                loadProgress[0] = 1;
                loadProgress[1] = 0;
            } else {
                long now = Clock.now();
                // The first pass stamps the start time and merges the low 24 bits of loaderTasks into the
                // pending task mask pendingTasks. An empty request marks the task stage as done at once.
                if (!loadStarted) {
                    loadStartTime = now;
                    int pending = 0;
                    int requested;
                    if ((requested = instance.loaderTasks & 0xffffff) != 0) {
                        pendingTasks |= requested;
                        pending = 0 + countBits(requested);
                    }
                    if (!(tasksDone = pending == 0)) {
                        loadProgress[0] = pending;
                        loadProgress[1] = 0;
                    }
                    loadStarted = true;
                } else if (!reloadRequested && mask == loadMask && extraSprites == null) {
                    if (stringsLoaded && imagesLoaded && soundsLoaded && tasksDone) {
                        // Even after every stage is loaded, the result is held back until 1000 ms
                        // have passed since loadStartTime was stamped on the first pass.
                        if (now - loadStartTime >= 1000L) {
                            loadStarted = false;
                            done = true;
                        }
                    } else {
                        int budget = frameMs;
                        boolean worked;
                        // do loading steps until everything is loaded or the time budget is used up
                        do {
                            if (!imagesLoaded) {
                                imagesLoaded = loadNextImage();
                                worked = true;
                            } else if (!soundsLoaded) {
                                if (loadStream == null) {
                                    // The audio stream is opened once, and its read counters reset
                                    // before the first loadNextSound() call.
                                    loadStream = new DataInputStream(instance.getClass().getResourceAsStream("/audio"));
                                    streamPos = 0;
                                    loadIndex = 0;
                                }
                                soundsLoaded = loadNextSound();
                                worked = true;
                            } else if (!stringsLoaded) {
                                openStringStream();
                                stringsLoaded = loadNextString();
                                worked = true;
                            } else if (!tasksDone) {
                                int task;
                                // Isolates the lowest set bit, so each pass runs exactly one task,
                                // lowest bit first. For example, pendingTasks = 0b1010 runs case 2, and the XOR
                                // below leaves 0b1000 for the next pass.
                                switch (task = pendingTasks & -pendingTasks) {
                                    case 1:
                                        loadRecordStore("indigd");
                                        break;
                                    case 2:
                                        instance.resetProgress(false, false);
                                        break;
                                    case 4:
                                        instance.resetProgress(true, true);
                                        saveRecordStore("indigd");
                                        break;
                                    case 8:
                                        instance.loadLevel();
                                        break;
                                    case 16:
                                        instance.pictureFadeOutStart = -1;
                                        instance.pictureFadedIn = false;
                                        instance.storyPicture = loadImage(new StringBuffer().append("/").append(instance.chapter - 1).toString());
                                        break;
                                    case 32:
                                        applyLanguage(languageChoice);
                                        readGameLink();
                                        break;
                                    case 64:
                                        saveRecordStore("indigd");
                                        instance.recordSoundSetting();
                                        break;
                                    default:
                                        break;
                                }
                                // XOR clears only the bit just handled. Unknown bits hit the
                                // default case and are still cleared, so the loop cannot stall on
                                // them.
                                pendingTasks ^= task;
                                loadProgress[1]++;
                                tasksDone = pendingTasks == 0;
                                worked = true;
                            } else {
                                worked = false;
                            }
                        } while (worked && Clock.now() - now < budget);
                    }
                } else {
                    reloadRequested = false;
                    loadMask = mask;
                    extraSprites = null;
                    if (tasksDone) {
                        loadProgress[0] = 0;
                        loadProgress[1] = 0;
                    }
                    int missingImages = 0;
                    for (int n = 0; n < imageCount; n++) {
                        imageNeeded[n] = 0;
                    }
                    // mark the images used by every needed set
                    for (int sprite = 0; sprite < 30; sprite++) {
                        boolean needed;
                        if (spriteData[sprite] != null) {
                            if ((getTableValue(6, sprite, 0) & loadMask) == 0) {
                                needed = false;
                                if (extraSprites != null) {
                                    for (int n = extraSprites.length - 1; n >= 0; n--) {
                                        if (extraSprites[n] == sprite) {
                                            needed = true;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                needed = true;
                            }
                        } else {
                            needed = false;
                        }
                        if (needed) {
                            int count = spriteFrameCount(sprite);
                            for (int n = 0; n < count; n++) {
                                imageNeeded[frameImageIndex(sprite, n)] = 1;
                            }
                        }
                    }
                    // Images not marked are released. Marked images that are not yet present are
                    // counted as still to load.
                    for (int n = 0; n < imageCount; n++) {
                        if (imageNeeded[n] == 0) {
                            images[n] = null;
                        } else if (images[n] == null) {
                            missingImages++;
                        }
                    }
                    loadIndex = 0;
                    blockPending = true;
                    imagesLoaded = missingImages == 0;
                    int missingSounds = 0;
                    for (int soundSlot = 0; soundSlot < 19; soundSlot++) {
                        boolean toLoad;
                        if (toLoad = isSoundInMask(soundSlot)) {
                            missingSounds++;
                        }
                        // Resources no longer needed are dropped, and any soundPlayers entry still pointing
                        // at one is stopped and detached.
                        if (!toLoad) {
                            soundData[soundSlot] = null;
                            for (int p = 0; p < 1; p++) {
                                if (soundPlayers[p] != null && soundPlayers[p].getSound() != null && soundPlayers[p].getSound().slot == soundSlot) {
                                    soundPlayers[p].release();
                                    soundPlayers[p].sound = null;
                                }
                            }
                        }
                    }
                    soundsLoaded = missingSounds == 0;
                    int missingStrings;
                    stringsLoaded = (missingStrings = pruneStrings()) == 0;
                    // The missing counts are added to the progress total loadProgress[0], which
                    // loadProgress[1] counts up against during loading.
                    loadProgress[0] += missingImages + missingSounds + missingStrings;
                    System.gc();
                }
            }
            loadFinished = done;
        }
        // Completion needs both the loading to be finished and the animation counter to have
        // reached its cap of 9. A fast load still waits for the full animation.
        if (loadFinished && loadAnimFrames >= 9) {
            // loaderPage = -1 never equals a real pageId, so the next call starts a fresh cycle.
            this.loaderTasks = 0;
            loaderPage = -1;
            pendingEvent = 65;
            playMusicForLoad();
            return true;
        }
        return false;
    }
}
