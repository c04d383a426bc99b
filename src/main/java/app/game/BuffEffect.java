package app.game;

/** A buff's template: its id and kind. */
public final class BuffEffect {

    public int id;
    public int kind;

    /**
     * The argument order is id, then kind.
     */
    public BuffEffect(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }
}
