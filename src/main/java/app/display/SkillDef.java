package app.display;

/** A skill's template (id, kind, the buff it gives); a buff's template uses kind and buffId. */
public final class SkillDef {

    public int id;
    public int kind;
    public int buffId;

    /**
     * Buff templates pass -1 as the id, as the network reader does.
     */
    public SkillDef(int id, int kind, int buffId) {
        this.id = id;
        this.kind = kind;
        this.buffId = buffId;
    }
}
