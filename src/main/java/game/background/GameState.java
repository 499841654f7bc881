package game.background;

/**
 * The game's state numbers; it starts playing, which is neither the menu nor the intro.
 */
public final class GameState
{
    public static final int	menuState	= 0;
    public static final int	introState	= 1;
    /**
     * Not final, so callers can change the state at run time.
     */
    public static int		current		= 2;
}
