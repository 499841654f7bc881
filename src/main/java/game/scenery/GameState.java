package game.scenery;

/**
 * State numbers; the game starts in a state with effects, neither of the two without.
 */
public final class GameState {
   public static final int noEffectsState = 0;
   public static final int noEffectsAltState = 1;
   /**
    * Not final, so callers can change the state at run time.
    */
   public static int current = 2;
}
