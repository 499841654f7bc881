package display;

/**
 * The world map; its width is in pixels.
 */
public final class World {
    /**
     * Set to four screen widths in GameCanvas.showNotify; 0 before then.
     */
    public static int width;
}
