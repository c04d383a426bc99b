package app.game5;

public abstract class Effect {
    public static ObjectList activeEffects;

    public static ObjectList queuedEffects;

    public static ObjectList pausedEffects;

    public static ObjectList recycledEffects;

    public abstract void paint(Graphics2 graphics2);

    public abstract void tick();

    static {
        Static.regClass(55);
        cinitclone();
    }

    private static void initLists() {
        activeEffects = new ObjectList();
        queuedEffects = new ObjectList();
        pausedEffects = new ObjectList();
        recycledEffects = new ObjectList();
    }

    public static void cinitclone() {
        initLists();
    }

    public static void clears(){
        activeEffects=null;
        queuedEffects=null;
        pausedEffects=null;
        recycledEffects=null;
    }
}
