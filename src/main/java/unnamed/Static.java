package unnamed;

import java.util.Vector;

/** Registry of the class ids that the classes register in their static initializers. */
public final class Static {

    public static final Vector registered = new Vector();

    /**
     * Ids are appended in registration order; the same id can appear twice.
     */
    public static void regClass(int id) {
        registered.addElement(new Integer(id));
    }
}
