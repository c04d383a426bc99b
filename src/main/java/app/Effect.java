package app;

/** A buff on the character: its template, and its length and start in seconds. */
public final class Effect {

    public SpellInfo info;
    public int duration;
    /**
     * Whole seconds since the epoch, taken when the buff message arrives.
     */
    public int startTime;
}
