package unnamed;

/**
 * State numbers; the game starts in a state that is neither the title nor the menu.
 */
public final class GameState {
    public static final int titleState = 0;
    public static final int menuState = 1;
    /**
     * Not final, so callers can change the state at run time.
     */
    public static int current = 2;
}
