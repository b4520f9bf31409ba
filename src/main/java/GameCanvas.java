import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The game screen: full screen; painting, keys and visibility are handed to AppTHQindi. */
final class GameCanvas extends Canvas {
    GameCanvas() {
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        AppTHQindi.paintScreen(g, getWidth(), getHeight());
    }

    protected void keyPressed(int code) {
        AppTHQindi.handleKeyPress(code);
    }

    protected void keyReleased(int code) {
        AppTHQindi.handleKeyRelease(code);
    }

    protected void showNotify() {
        AppTHQindi.waitForLock();
    }

    protected void hideNotify() {
        AppTHQindi.lockAndPause();
    }

    /** Asks for a repaint without waiting for it. */
    void requestRepaint() {
        repaint();
    }
}
