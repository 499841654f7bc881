package game.background;

/**
 * The map's width in pixels.
 */
public final class Layout
{
    /**
     * Shared static; stays 0 until some caller assigns it.
     */
    public static int	mapWidth;
}
