/*
 * Global background and parallax switches, both on at start.
 */
package unnamed;

public final class Flags {
    public static boolean backgroundEnabled = true;
    public static boolean parallaxEnabled = true;
}
