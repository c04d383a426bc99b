package unnamed;

/** Bot settings. */
public final class Config {

    /** No skill animation. */
    public static boolean hideSkillText;
    /** The lose task's home map and zone. */
    public static int loseMap = 22;
    public static int loseZone = 2;

    /** Ends the running task: the hang task calls it when all three phases are clear. */
    public static void finishTask() {
        // May be called from the task's own thread; stopRunning skips the interrupt then.
        BotTask.stopRunning();
    }
}
