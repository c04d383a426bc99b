package app.main;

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
     * These three start true; the network messages never set them.
     */
    public boolean visible = true;
    public boolean effectActive;
    public boolean acceptsEffect = true;
    public boolean acceptsSpecialEffect = true;
}
