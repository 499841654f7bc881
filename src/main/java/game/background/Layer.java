package game.background;

/**
 * A weather particle layer: its particle type and how many particles it keeps.
 */
public final class Layer
{
    public byte	type;
    public int	count;

    /**
     * Stores both values as given, with no check on type or count.
     */
    public Layer( byte type, int count )
    {
	this.type = type;
	this.count = count;
    }
}
