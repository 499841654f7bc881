package game.scenery;

/**
 * The weather emitters of the current scene, in front of and behind the player.
 */
public final class Weather {
   /**
    * Both stay null until a caller assigns an emitter.
    */
   public static Emitter frontEmitter;
   public static Emitter backEmitter;
}
