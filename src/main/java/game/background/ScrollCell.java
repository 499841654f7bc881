/*
 * Holds a short x, y and length plus a byte type.
 */
package game.background;

public final class ScrollCell
{
    public short	x;
    public short	y;
    public short	length;
    public byte		type;
}
