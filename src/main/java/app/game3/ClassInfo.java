package app.game3;

/** The character's class. */
public final class ClassInfo {

    /**
     * Set from one byte of server message 1.
     */
    public int id;
}
