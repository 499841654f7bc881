/*
 * Global display switches, both on at start.
 */
package display;

public final class Options {
    public static boolean showBackground = true;
    public static boolean showDetails = true;
}
