package unnamed;

/** A buff on the character: its template, and its length and start in seconds. */
public final class Buff {

    public BuffTemplate template;
    public int duration;
    /**
     * Seconds since the epoch when received; duration is in seconds too.
     */
    public int startTime;
}
