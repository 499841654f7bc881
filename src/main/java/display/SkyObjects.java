package display;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Clouds drifting in the sky: x and y their place on the screen, z their width, type their speed
 * less one.
 */
public final class SkyObjects {
    private static Vector items = new Vector();

    public static void reset() {
        items.removeAllElements();
    }

    /**
     * Screen must be sized first; a zero width or height makes nextInt throw.
     */
    public static void add() {
        Point3D p = new Point3D();
        p.x = (short) Util.random(0, Screen.width);
        // Top third only: 0 to 105 on a 320 high screen.
        p.y = (short) Util.random(0, Screen.height / 3);
        p.z = (short) Util.random(16, 48);
        p.type = (byte) Util.random(0, 2);
        items.addElement(p);
    }

    public static void paint(Graphics graphics) {
        graphics.setColor(16777215);
        for (int i = 0; i < items.size(); i++) {
            Point3D p = (Point3D) items.elementAt(i);
            graphics.fillArc(p.x, p.y, p.z, p.z / 2, 0, 360);
            // Painting also moves the cloud 1 or 2 pixels, so speed follows the paint rate.
            p.x -= p.type + 1;
            // Once fully past the left edge it re-enters at the right.
            if (p.x < -p.z) {
                p.x = (short) Screen.width;
            }
        }
    }
}
