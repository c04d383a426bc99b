package unnamed;

/** A skill's template: id, type and the buff it gives. */
public final class SkillInfo {

    public int id;
    public int type;
    public int buffId;

    /**
     * Argument order matches the skill message: id, type, buff id.
     */
    public SkillInfo(int id, int type, int buffId) {
        this.id = id;
        this.type = type;
        this.buffId = buffId;
    }
}
