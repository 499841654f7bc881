/*
 * Viewport size in pixels; Weather spawns and wraps its clouds within it.
 */
package game.background;

public final class Viewport
{
    public static int	width;
    public static int	height;
}
