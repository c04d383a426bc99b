package app.display;

/** A mob: status is its state (0 gone), templateId its template. */
public final class Monster {

    public int id;
    /**
     * 0 means gone, and the scene skips such mobs when drawing. Other values come from the
     * server's messages.
     */
    public int status;
    public int templateId;
    public int level;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    public boolean attackable = true;
    /** Stunned now (effectActive); can be rooted (acceptsEffect); can be silenced (acceptsSpecialEffect). */
    public boolean effectActive;
    public boolean acceptsEffect = true;
    public boolean acceptsSpecialEffect = true;
}
