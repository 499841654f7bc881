/*
 * Screen size in pixels; Scenery spawns and wraps its clouds within it.
 */
package unnamed;

public final class Screen {
    public static int width;
    public static int height;
}
