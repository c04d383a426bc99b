package app.display;

/** A buff on the character: its template, and its length and start in seconds. */
public final class Buff {

    public SkillDef def;
    public int duration;
    /**
     * Whole seconds, like the buff's duration.
     */
    public int startedAt;
}
