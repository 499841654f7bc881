package game.scenery;

public final class ScreenManager {
   /**
    * The number of the menu screen, distinct from GameCanvas.levelScreen and stageScreen.
    */
   public static int currentId() {
      // Always 0, the same value as GameState.noEffectsState.
      return 0;
   }
}
