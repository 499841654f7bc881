/*
 * Renders background id 8 into a 176 by 320 off-screen image and checks sampled pixels against
 * colours read from the named layer images, rebuilding each expected row from those images'
 * heights.
 */
package game.scenery;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import display.Midp;

public class BackgroundTest {
   @Test
   public void layeredIdDrawsItsLayersAndSkyBand() throws Exception {
      Midp.start();
      Screen.width = GameCanvas.width = 176;
      Screen.height = GameCanvas.height = 320;
      Background.loadBackground(8);
      Image image = Image.createImage(176, 320);
      Background.draw(image.getGraphics());

      // With integer division 320 * 2 / 3 is 213, so top is 363 minus the height of b80.png, and
      // the row just above it must carry b81's colour.
      int top = 320 * 2 / 3 - Midp.height("/bg/b80.png") + 150;
      assertEquals(Midp.colour("/bg/b80.png"), Midp.rgb(image, 2, top));
      assertEquals(Midp.colour("/bg/b81.png"), Midp.rgb(image, 2, top - 1));
      assertEquals(Midp.colour("/bg/b84.png"), Midp.rgb(image, 2, 320 / 3 + 30));
      int sunY = top - Midp.height("/bg/b81.png") - Midp.height("/bg/b82.png") - Midp.height("/bg/b83.png") + 40 + 60;
      assertEquals(Midp.colour("/bg/sun9.png"), Midp.rgb(image, 176 / 2 - 30 + 1, sunY + 1));
   }
}
