package app.game5;

/** A skill's template (id, kind, group); a buff's template uses kind and group. */
public final class Skill {

    public int id;
    public int kind;
    public int group;

    /**
     * Stores the three values as given; none of them is checked.
     */
    public Skill(int id, int kind, int group) {
        this.id = id;
        this.kind = kind;
        this.group = group;
    }
}
