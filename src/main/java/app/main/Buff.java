package app.main;

/** A buff on the character: its template, and its length and start in seconds. */
public final class Buff {

    public SkillInfo def;
    public int duration;
    /**
     * Set on arrival by the client, in whole seconds since the epoch, to pair with duration.
     */
    public int startTime;
}
