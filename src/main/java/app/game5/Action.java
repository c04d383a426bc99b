package app.game5;

/** One of the character's skills, with its cooldown (ms), range and target count. */
public final class Action {

    public Skill skill;
    public long lastUse;
    /** Set when the skill has been used. */
    public boolean triggered;
    public int cooldown;
    public int rangeX;
    public int rangeY;
    public int maxTargets;

    /** True while the skill cools down. */
    public boolean isCoolingDown() {
        // A skill that was never used is never cooling down. With a 1500 ms cooldown used 1000 ms
        // ago, this is true.
        return triggered && System.currentTimeMillis() - lastUse < cooldown;
    }
}
