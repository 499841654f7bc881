package game.scenery;

/**
 * The level map; its width is in pixels.
 */
public final class Level {
   /**
    * Shared static; stays 0 until some caller assigns it.
    */
   public static int width;
}
