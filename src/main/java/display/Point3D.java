/*
 * Holds a point's three short coordinates plus a byte type tag.
 */
package display;

public final class Point3D {
    public short x;
    public short y;
    public short z;
    public byte type;
}
