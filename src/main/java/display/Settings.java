package display;

/**
 * The graphics level chosen in the options; it starts at full, which is neither low nor minimal.
 */
public final class Settings {
    public static final int graphicsMinimal = 0;
    public static final int graphicsLow = 1;
    /**
     * Not final, unlike the two level constants, so callers can change it.
     */
    public static int graphicsLevel = 2;
}
