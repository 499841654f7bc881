/*
 * start runs only once per JVM because of the started flag, so each test's setUp can call it. The
 * emulator context has no display component, which keeps it headless, and it refuses platform
 * requests. Resources are read from the test class path.
 */
package display;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Sets up MicroEmulator headless for the tests: a device, and the game's MIDlet as the current
 * one, so that images load from the jar's resources. Also reads pixels back.
 */
public final class Midp {
    private static boolean started;

    public static void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        EmulatorContext context = new EmulatorContext() {
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();
            private final InputMethod input = new J2SEInputMethod();

            public DisplayComponent getDisplayComponent() {
                return null;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                return Midp.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // Installs a J2SE device built from that context, using Midp's class loader and the
        // default device location.
        DeviceFactory.setDevice(DeviceImpl.create(context, Midp.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        // The MIDlet is only constructed; startApp is never called, so no canvas or loop thread
        // starts.
        MIDletBridge.setCurrentMIDlet(new GameMidlet());
    }

    /** The colour at x, y, without alpha. */
    public static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB, so the alpha byte is masked off.
        return pixel[0] & 0xFFFFFF;
    }

    /** The colour of the middle pixel of an image in the jar. */
    public static int colour(String path) throws Exception {
        Image image = Image.createImage(path);
        // Samples the middle of the top row, not the image's centre.
        return rgb(image, image.getWidth() / 2, 0);
    }

    public static int height(String path) throws Exception {
        return Image.createImage(path).getHeight();
    }
}
