package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import display.Point3D;

/**
 * Clouds drifting in the sky: x and y their place on the screen, z their width, type their speed
 * less one.
 */
public final class Scenery {
    private static Vector items = new Vector();

    public static void reset() {
        items.removeAllElements();
    }

    /**
     * Screen must be sized first; a zero width or height makes nextInt throw.
     */
    public static void spawn() {
        Point3D p = new Point3D();
        p.x = (short) Utils.between(0, Screen.width);
        // Top third only: 0 to 105 on a 320 high screen.
        p.y = (short) Utils.between(0, Screen.height / 3);
        p.z = (short) Utils.between(16, 48);
        p.type = (byte) Utils.between(0, 2);
        items.addElement(p);
    }

    public static void paint(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        for (int i = 0; i < items.size(); i++) {
            Point3D p = (Point3D) items.elementAt(i);
            graphics.fillArc(p.x, p.y, p.z, p.z / 2, 0, 360);
            // Painting also moves each cloud 1 or 2 pixels, so speed follows the paint rate.
            p.x -= p.type + 1;
            // Once fully past the left edge it re-enters at the right.
            if (p.x < -p.z) {
                p.x = (short) Screen.width;
            }
        }
    }
}
