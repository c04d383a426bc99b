package app.game4;

/** A mob: status 0 is gone; templateId is its stage. */
public final class Creature {

    public int id;
    /**
     * Set from the server's hp messages. A mob with status 0 is not drawn.
     */
    public int status;
    public int templateId;
    public int level;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    public boolean attackable = true;
    /** Stunned now; vulnerable (can be rooted); exposed (can be silenced). */
    public boolean stunned;
    public boolean vulnerable = true;
    public boolean exposed = true;
}
