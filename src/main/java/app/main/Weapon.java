package app.main;

/** The character's class. */
public final class Weapon {

    /**
     * Read from the server as one signed byte, so it lies in -128 to 127.
     */
    public int id;
}
