/*
 * Global background and detail switches, both on at start.
 */
package game.scenery;

public final class Settings {
   public static boolean backgroundEnabled = true;
   public static boolean detailEnabled = true;
}
