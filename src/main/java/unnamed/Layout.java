package unnamed;

/**
 * The layout's map width in pixels.
 */
public final class Layout {
    /**
     * Shared static; stays 0 until some caller assigns it.
     */
    public static int rightEdge;
}
