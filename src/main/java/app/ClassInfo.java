package app;

/** The character's class. */
public final class ClassInfo {

    /**
     * Filled from the server's first message, which sends it as one signed byte.
     */
    public int id;
}
