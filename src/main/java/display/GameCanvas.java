/*
 * Runs a background viewer on a full-screen MIDP canvas. showNotify sizes the shared Screen, World
 * and fog globals from the canvas and loads the current background. A separate thread runs the
 * loop: every 50 ms it advances the frame count and scrolls the layers and fog while holding the
 * canvas lock, then asks for a repaint. Key handling takes the same lock, so a pan or a background
 * switch never lands in the middle of a scroll step.
 */
package display;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's full-screen canvas. It shows the background, scrolls it every frame, pans the camera
 * with the arrow keys and steps to the next background id with FIRE.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static final int stateWorld = 1;
    public static final int stateArena = 2;
    public static int width;
    public static int height;
    public static int frame;
    public static int state;

    /**
     * Volatile so the loop thread sees destroyApp clearing it; the loop then stops after its
     * current frame.
     */
    volatile boolean running;
    /**
     * Starts at 0, so the first showNotify loads background 0.
     */
    private int backgroundId;

    public GameCanvas() {
        setFullScreenMode(true);
    }

    /**
     * The image at path in the jar's resources, or null when it is missing or unreadable.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image loadGuiImage(String path) {
        return loadImage(path);
    }

    protected synchronized void showNotify() {
        width = getWidth();
        height = getHeight();
        Screen.width = width;
        Screen.height = height;
        state = stateWorld;
        // The world is four screens wide; with a 176 px screen it is 704 px.
        World.width = width * 4;
        Background.fogY = height - 60;
        Background.loadBackground(backgroundId);
    }

    public void run() {
        while (running) {
            synchronized (this) {
                frame++;
                Background.scrollLayers();
                Background.scrollFog();
            }
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics graphics) {
        // The camera is read once so that the translate back undoes exactly the same shift, even
        // if a key moves the camera during paint.
        int x = Camera.x;
        int y = Camera.y;
        Background.drawSky(graphics);
        Background.drawBackground(graphics);
        graphics.translate(-x, -y);
        Background.drawFogFar(graphics);
        graphics.translate(x, y);
    }

    protected synchronized void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case LEFT:
                Camera.x = Math.max(0, Camera.x - 8);
                break;
            case RIGHT:
                // The view's right edge stops at the world edge; with 704 and 176 the largest x is
                // 528.
                Camera.x = Math.min(World.width - width, Camera.x + 8);
                break;
            case UP:
                Camera.y -= 8;
                break;
            case DOWN:
                Camera.y += 8;
                break;
            case FIRE:
                // Cycles through ids 0 to 17, wrapping back to 0.
                backgroundId = (backgroundId + 1) % 18;
                Background.loadBackground(backgroundId);
                break;
        }
    }
}
