package app;

/** A mob: type is its state (0 gone), stage its template. */
public final class Mob {

    public int id;
    public int type;
    public int stage;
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
