package app.game;

/** The character's class. */
public final class Job {

    public int id;
}
