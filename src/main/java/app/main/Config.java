package app.main;

/** Bot settings. */
public final class Config {

    /** Frame time of the canvas loop, ms. */
    public static int frameDelay = 40;
    /** No skill animation. */
    public static boolean skipAnimation;
    /** The lose task's home map and zone. */
    public static int homeMap = 22;
    public static int homeZone = 2;

    /** Ends the running task: the hang task calls it when all three stages are clear. */
    public static void complete() {
        // When called from the running task's own thread, that thread is not interrupted; its loop
        // ends after update returns.
        BotTask.stopRunning();
    }
}
