package display;

/**
 * A weather particle emitter: its particle type and how many particles it keeps.
 */
public final class Emitter {
    public byte type;
    public int count;

    /**
     * Stores both values as given, with no check on type or count.
     */
    public Emitter(byte type, int count) {
        this.type = type;
        this.count = count;
    }
}
