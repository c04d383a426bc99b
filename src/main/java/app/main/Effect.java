package app.main;

/**
 * Base for effects that other code keeps in the shared static lists. The lists are static, so
 * every effect shares them.
 */
public abstract class Effect {

    public static ObjectList active;
    public static ObjectList pending;
    public static ObjectList finished;
    public static ObjectList removed;

    private static void initLists() {
        active = new ObjectList();
        pending = new ObjectList();
        finished = new ObjectList();
        removed = new ObjectList();
    }

    public abstract void tick();

    public abstract void render(Graphics2 g);

    /**
     * After this call the lists are null until cinitclone runs again.
     */
    public static void clears() {
        active = null;
        pending = null;
        finished = null;
        removed = null;
    }

    public static void cinitclone() {
        initLists();
    }

    static {
        Static.regClass(55);
        cinitclone();
    }
}
