package app.game4;

/** A skill's template (id, type, the effect it gives); a buff's template uses id and type. */
public final class SkillTemplate {

    public int id;
    public int type;
    public int effectId;

    /**
     * For a buff's template only id and type carry meaning.
     */
    public SkillTemplate(int id, int type, int effectId) {
        this.id = id;
        this.type = type;
        this.effectId = effectId;
    }
}
