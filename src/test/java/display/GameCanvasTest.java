/*
 * Drives GameCanvas directly, without its thread: showNotify must load and paint background 0,
 * LEFT must clamp at 0, RIGHT must clamp at the world edge, and FIRE must step through ids 1 to 17
 * and then wrap to 0.
 */
package display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameCanvasTest {
    @Test
    public void showingTheCanvasDrawsBackgroundZeroAndKeysPanAndStepIds() throws Exception {
        Midp.start();
        Background.clears();
        Background.cinitclone();
        Camera.x = 0;
        Camera.effect = 0;
        GameCanvas canvas = new GameCanvas();
        canvas.showNotify();
        assertEquals(0, Background.bgId);
        Image image = Image.createImage(GameCanvas.width, GameCanvas.height);
        canvas.paint(image.getGraphics());
        assertEquals(0x0B3641, Midp.rgb(image, 2, GameCanvas.height - 1));

        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        assertEquals(0, Camera.x);
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        assertTrue(Camera.x > 0);
        // World.width presses of 8 px each are more than enough to reach the right clamp.
        for (int i = 0; i < World.width; i++) {
            canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        }
        assertEquals(World.width - GameCanvas.width, Camera.x);
        for (int id = 1; id <= 17; id++) {
            canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
            assertEquals(id, Background.bgId);
        }
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        assertEquals(0, Background.bgId);
    }
}
