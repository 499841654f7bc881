package game.scenery;

import java.util.Vector;

/**
 * The effects of the current scene.
 */
public final class Effects {
   /**
    * Untyped shared Vector; anything read back from it needs a cast.
    */
   public static Vector list = new Vector();
}
