package app;

/**
 * Base for every drawn effect. The four shared lists are created in the static initializer and set
 * to null by clears(), so using them after clears() and before cinitclone() throws
 * NullPointerException.
 */
public abstract class Actor {
    public static ObjectList activeObjects;
    public static ObjectList pendingObjects;
    public static ObjectList spareObjects;
    public static ObjectList cleanupObjects;

    private static void initLists() {
        activeObjects = new ObjectList();
        pendingObjects = new ObjectList();
        spareObjects = new ObjectList();
        cleanupObjects = new ObjectList();
    }

    public static void cinitclone() {
        initLists();
    }

    static {
        Static.regClass(55);
        cinitclone();
    }

    public abstract void update();
    public abstract void draw(Graphics2 g);

    /**
     * Drops only the list references. cinitclone() must run again before any Actor adds itself to
     * a list.
     */
    public static void clears() {
        activeObjects = null;
        pendingObjects = null;
        spareObjects = null;
        cleanupObjects = null;
    }
}
