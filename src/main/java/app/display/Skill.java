package app.display;

/** One of the character's skills, with its cooldown (ms), range and target count. */
public final class Skill {

    public SkillDef def;
    public long lastUse;
    /** Set when the skill has been used. */
    public boolean used;
    public int cooldown;
    public int rangeX;
    public int rangeY;
    public int maxTargets;

    /** True while the skill cools down. */
    public boolean isCoolingDown() {
        // A skill never used is ready. With a cooldown of 3000 used 1000 ms ago, it is still
        // cooling.
        return used && System.currentTimeMillis() - lastUse < cooldown;
    }
}
