/*
 * Global background and effects switches, both on at start.
 */
package game.background;

public final class Settings
{
    public static boolean	backgroundOn	= true;
    public static boolean	effectsOn	= true;
}
