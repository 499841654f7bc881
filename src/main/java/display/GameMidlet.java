package display;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows the GameCanvas and runs its loop until the MIDlet is destroyed.
 */
public final class GameMidlet extends MIDlet {
    private GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause; this keeps one canvas and one loop thread.
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            canvas.running = true;
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            // The loop ends after its current frame.
            canvas.running = false;
        }
    }
}
