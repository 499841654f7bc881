package unnamed;

import java.util.Vector;

/**
 * Keeps the ids of the classes that registered themselves.
 */
public final class Static {
    private static Vector classes = new Vector();

    /**
     * Duplicates are kept; each call appends another boxed id.
     */
    public static void regClass(int id) {
        classes.addElement(new Integer(id));
    }
}
