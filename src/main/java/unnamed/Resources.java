package unnamed;

import javax.microedition.lcdui.Image;

public final class Resources {
    public static final int layoutBoundMode = 1;
    public static final int configBoundMode = 2;
    public static int viewWidth;
    public static int viewHeight;
    public static int frameCount;
    public static int displayMode;

    /**
     * The image at path in the jar's resources, or null when it is missing or unreadable.
     */
    public static Image loadImage(String path) {
        // Any failure yields null, so callers must check before drawing.
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates to loadImage, with the same null on failure.
     */
    public static Image createImage(String path) {
        return loadImage(path);
    }
}
