package unnamed;

/** A mob: state 0 is gone; templateId is its phase. */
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
     * These flags keep their true defaults, since the map message never sets them.
     */
    public boolean targetable = true;
    public boolean frozen;
    public boolean stunnable = true;
    public boolean poisonable = true;
}
