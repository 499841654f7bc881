package unnamed;

import java.util.Vector;

/**
 * The effects of the current scene.
 */
public final class EffectList {
    /**
     * Untyped shared Vector; anything read back from it needs a cast.
     */
    public static Vector items = new Vector();
}
