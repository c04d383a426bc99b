package app.game5;

/** A buff on the character: its template, and its length and start in seconds. */
public final class Buff {

    /**
     * startTime is in whole seconds of the system clock, not ms.
     */
    public Skill skill;
    public int duration;
    public int startTime;
}
