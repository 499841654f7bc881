package game.background;

/**
 * The weather layers of the current level, behind and in front of the player.
 */
public final class Level
{
    /**
     * Both stay null until a caller assigns a layer.
     */
    public static Layer	backLayer;
    public static Layer	frontLayer;
}
