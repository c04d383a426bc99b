package app.display;

/** The character's class. */
public final class CharClass {

    /**
     * Only the class number is kept.
     */
    public int id;
}
