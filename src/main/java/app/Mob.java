package app;

/** A mob: state 0 is gone; templateId is its stage. */
public final class Mob {

    public int id;
    /**
     * Set by the server's map and mob messages; 0 hides the mob from drawing.
     */
    public int state;
    public int templateId;
    public int level;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    public boolean alive = true;
    /** Stunned now. */
    public boolean stunned;
    /** Can be rooted, can be silenced. */
    public boolean rooted = true;
    public boolean silenced = true;
}
