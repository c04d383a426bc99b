package app.game4;

/** A buff on the character: its template, and its length and start in seconds. */
public final class Buff {

    public SkillTemplate template;
    public int duration;
    /**
     * Seconds since the epoch at which the buff message was received, as an int.
     */
    public int startTime;
}
