package app.game2;

/** A skill's template (id, type, the buff it gives); a buff's template uses id and type. */
public final class SkillTemplate {

    public int id;
    public int type;
    /**
     * -1 for templates built from a buff message.
     */
    public int buffId;

    public SkillTemplate(int id, int type, int buffId) {
        this.id = id;
        this.type = type;
        this.buffId = buffId;
    }
}
