package display;

/**
 * The arena map; its width is in pixels.
 */
public final class Arena {
    /**
     * Shared static; stays 0 until some caller assigns it.
     */
    public static int width;
}
