package app;

/** One of the character's spells, with its cooldown (ms), range and target count. */
public final class Spell {

    public SpellInfo info;
    public long lastCast;
    /** Set when the spell has been cast. */
    public boolean done;
    public int cooldown;
    public int rangeX;
    public int rangeY;
    public int maxTargets;

    /** True while the spell cools down. */
    public boolean isCoolingDown() {
        // Never cooling before the first cast. With a 1500 ms cooldown cast at time t, it cools
        // until t + 1500.
        return done && System.currentTimeMillis() - lastCast < cooldown;
    }
}
