package game.background;

/**
 * The view's position in the world; mode 4 is the black and white flash.
 */
public final class Camera
{
    /**
     * Shared static, so every caller sees one view position.
     */
    public static int	x;
    public static int	y;
    public static int	mode;
}
