package unnamed;

/**
 * A weather particle sprite: its particle type and how many particles it keeps.
 */
public final class Sprite {
    public byte type;
    public int count;

    /**
     * Stores both values as given, with no check on type or count.
     */
    public Sprite(byte type, int count) {
        this.type = type;
        this.count = count;
    }
}
