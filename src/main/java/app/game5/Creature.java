package app.game5;

/** A mob: state 0 is gone; templateId is its stage. */
public final class Creature {

    public int id;
    public int state;
    public int templateId;
    public int level;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    /**
     * Only state 0 hides a mob on screen; level 0 mobs get their own colour.
     */
    public boolean active = true;
    /** Shielded (stunned) now; can be rooted; can be marked (silenced). */
    public boolean hasShield;
    public boolean hasRoot = true;
    public boolean hasMark = true;
}
