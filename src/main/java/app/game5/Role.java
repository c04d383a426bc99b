package app.game5;

/** The character's class. */
public final class Role {

    /**
     * Defaults to 0 until it is assigned.
     */
    public int id;
}
