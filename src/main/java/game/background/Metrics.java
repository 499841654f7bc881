package game.background;

/**
 * The arena's width in pixels.
 */
public final class Metrics
{
    /**
     * Shared static; stays 0 until some caller assigns it.
     */
    public static int	arenaWidth;
}
