/*
 * Base for per-frame visual effects: subclasses supply update and draw, while four static lists,
 * built when the class loads and set to null by clears, hold effects grouped by state.
 */
package app.display;

public abstract class Effect {
    public static ItemList active;
    public static ItemList pending;
    public static ItemList stopped;
    public static ItemList fallback;

    static {
        Static.regClass(55);
        cinitclone();
    }

    private static void initLists() {
        active = new ItemList();
        pending = new ItemList();
        stopped = new ItemList();
        fallback = new ItemList();
    }

    public static void cinitclone() {
        initLists();
    }

    public abstract void update();

    public abstract void draw(Config g);

    /**
     * Leaves every list null, so cinitclone must run again before any effect adds itself to active
     * or pending.
     */
    public static void clears() {
        active = null;
        pending = null;
        stopped = null;
        fallback = null;
    }
}
