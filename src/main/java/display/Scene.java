package display;

/**
 * The weather emitters of the current scene, in front of and behind the player.
 */
public final class Scene {
    /**
     * Both stay null until a caller assigns an emitter.
     */
    public static Emitter frontEmitter;
    public static Emitter backEmitter;
}
