package unnamed;

/**
 * The weather sprites of the current scene.
 */
public final class ParticleSystem {
    /**
     * Both stay null until a caller assigns a sprite.
     */
    public static Sprite primarySprite;
    public static Sprite secondarySprite;
}
