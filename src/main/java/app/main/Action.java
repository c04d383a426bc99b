package app.main;

/** One of the character's skills, with its cooldown (delay, ms), range and target count. */
public final class Action {

    public SkillInfo info;
    public long lastUsed;
    /** Set when the skill has been used. */
    public boolean used;
    public int delay;
    public int rangeX;
    public int rangeY;
    public int maxTargets;

    /** True while the skill cools down. */
    public boolean isCoolingDown() {
        // False until used is set, so a skill never used is ready; with delay 0 it never cools
        // down. lastUsed is in ms, like currentTimeMillis.
        return used && System.currentTimeMillis() - lastUsed < delay;
    }
}
