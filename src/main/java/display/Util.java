package display;

import java.util.Random;

public final class Util {
    private static Random rnd = new Random();
    private static int checkpoints;

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * A random int from 'from' up to but not including 'to'.
     */
    public static int random(int from, int to) {
        // to must exceed from, or nextInt throws; random(0, 2) yields 0 or 1.
        return from + rnd.nextInt(to - from);
    }

    /**
     * Counts the checkpoints passed.
     */
    public static void checkpoint() {
        checkpoints++;
    }
}
