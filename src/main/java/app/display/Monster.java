package app.display;

/** A mob: status is its state (0 gone), step its template. */
public final class Monster {

    public int id;
    public int status;
    public int step;
    public int level;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    public boolean attackable = true;
    /** Stunned now (tagA); can be rooted (tagB); can be silenced (tagC). */
    public boolean tagA;
    public boolean tagB = true;
    public boolean tagC = true;
}
