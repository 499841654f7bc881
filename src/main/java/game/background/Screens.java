package game.background;

public final class Screens
{
    // The number of the menu screen, distinct from Game.mapScreen and Game.arenaScreen.
    public static int currentScreen()
    {
	// Always 0, the same value as GameState.menuState.
	return 0;
    }
}
