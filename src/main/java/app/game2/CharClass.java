package app.game2;

/** The character's class. */
public final class CharClass {

    public int id;
}
