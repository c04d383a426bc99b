package app.game3;

/** A mob: status 0 is gone; templateId is its stage. */
public final class Creature {

    public int id;
    public int status;
    public int templateId;
    public int level;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    /**
     * New mobs start attackable, markable and cursable; only stunned starts false.
     */
    public boolean attackable = true;
    /** Stunned now; can be marked (rooted); can be cursed (silenced). */
    public boolean stunned;
    public boolean marked = true;
    public boolean cursed = true;
}
