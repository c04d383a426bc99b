package app;

/** A spell's template (id, kind, the effect type it gives); a buff's template uses kind and effectType. */
public final class SpellInfo {

    /**
     * -1 for buff templates built from the server's buff message.
     */
    public int id;
    public int kind;
    public int effectType;

    public SpellInfo(int id, int kind, int effectType) {
        this.id = id;
        this.kind = kind;
        this.effectType = effectType;
    }
}
