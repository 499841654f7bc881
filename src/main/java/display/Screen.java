/*
 * Screen size in pixels, copied from the canvas in showNotify.
 */
package display;

public final class Screen {
    public static int width;
    public static int height;
}
