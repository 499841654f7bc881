package game.background;

import java.util.Random;

public final class Util
{
    private static Random	rnd	= new Random();
    private static int		traces;

    // A random int from 'from' up to but not including 'to'.
    public static int between( int from, int to )
    {
	// to must exceed from, or nextInt throws; between(16, 48) yields 16 to 47.
	return from + rnd.nextInt( to - from );
    }

    public static int abs( int value )
    {
	return value < 0 ? -value : value;
    }

    // Counts the checkpoints passed.
    public static void trace()
    {
	traces++;
    }
}
