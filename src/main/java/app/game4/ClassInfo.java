package app.game4;

/** The character's class. */
public final class ClassInfo {

    /**
     * Read from one signed byte of the server's first message, so -128 to 127.
     */
    public int id;
}
