package unnamed;

/**
 * The configured map width in pixels.
 */
public final class Config {
    /**
     * Shared static; stays 0 until some caller assigns it.
     */
    public static int rightEdge;
}
