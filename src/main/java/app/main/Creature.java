package app.main;

/** A mob: type is its state (0 gone), stage its template. */
public final class Creature {

    public int id;
    public int type;
    public int stage;
    public int level;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    public boolean visible = true;
    public boolean effectActive;
    public boolean acceptsEffect = true;
    public boolean acceptsSpecialEffect = true;
}
