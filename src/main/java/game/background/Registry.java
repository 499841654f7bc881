package game.background;

import java.util.Vector;

/**
 * The effects of the current scene.
 */
public final class Registry
{
    /**
     * Untyped shared Vector; anything read back from it needs a cast.
     */
    public static Vector	entries	= new Vector();
}
