package game.scenery;

import javax.microedition.lcdui.Image;

public final class GameCanvas {
   public static final int levelScreen = 1;
   public static final int stageScreen = 2;
   public static int width;
   public static int height;
   public static int frame;
   public static int screen;

   /**
    * The image at path in the jar's resources, or null when it is missing or unreadable.
    */
   public static Image loadImage(String path) {
      // Any failure yields null, so callers must check before drawing.
      try {
         return Image.createImage(path);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Delegates to loadImage, with the same null on failure.
    */
   public static Image loadGuiImage(String path) {
      return loadImage(path);
   }
}
