package display;

public final class Menu {
    /**
     * The state number of the menu screen, distinct from GameCanvas.stateWorld and stateArena.
     */
    public static int getState() {
        // Fixed at 0; the same for every caller.
        return 0;
    }
}
