package app.game2;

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
    public boolean active = true;
    public boolean disabled;
    public boolean stunnable = true;
    public boolean freezable = true;
}
