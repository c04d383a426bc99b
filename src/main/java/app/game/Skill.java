package app.game;

/** A skill's template: id, type and the buff it gives. */
public final class Skill {

    public int id;
    public int type;
    public int buffId;

    public Skill(int id, int type, int buffId) {
        this.id = id;
        this.type = type;
        this.buffId = buffId;
    }
}
