package app.main;

/** A skill's template (id, kind, group); a buff's template uses kind and group. */
public final class SkillInfo {

    public int id;
    public int kind;
    public int group;

    /**
     * Buffs are built with id -1; only kind and group matter for them.
     */
    public SkillInfo(int id, int kind, int group) {
        this.id = id;
        this.kind = kind;
        this.group = group;
    }
}
