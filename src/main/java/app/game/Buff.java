package app.game;

/** A buff on the character: its template, and its length and start in seconds. */
public final class Buff {

    public BuffEffect effect;
    public int duration;
    /**
     * Both values are in seconds. Compare them with currentTimeMillis divided by 1000.
     */
    public int startTime;
}
