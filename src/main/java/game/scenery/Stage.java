package game.scenery;

/**
 * The stage map; its width is in pixels.
 */
public final class Stage {
   /**
    * Shared static; stays 0 until some caller assigns it.
    */
   public static int width;
}
