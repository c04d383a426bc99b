package unnamed;

/** A buff's template: the effect it is and its type. */
public final class BuffTemplate {

    public int effectId;
    public int type;

    /**
     * Note the argument order: effect id first, then type.
     */
    public BuffTemplate(int effectId, int type) {
        this.effectId = effectId;
        this.type = type;
    }
}
