/*
 * Abstract base for visual effects driven by per-frame update and draw calls, plus four static
 * lists that cinitclone creates when the class loads.
 */
package unnamed;

public abstract class Effect
{
    // Active
    public static ObjectList active;
    
    // Chờ update lại
    public static ObjectList waiting;
    
    public static ObjectList spare;
    
    public static ObjectList pending;
    
    static
    {
        Static.regClass(55);
        cinitclone();
    }
    
    private static void initLists()
    {
        active = new ObjectList();
        waiting = new ObjectList();
        spare = new ObjectList();
        pending = new ObjectList();
    }
    
    public static void cinitclone()
    {
        initLists();
    }
    
    public abstract void update();
    public abstract void draw(Graphics2 g);
    
    /**
     * After this, adding to any of the lists throws until cinitclone builds them again.
     */
    public static void clears()
    {
        active = null;
        waiting = null;
        spare = null;
        pending = null;
    }
}
