package app.game4;

/** Bot settings. */
public final class Config {

    /** Frame time of the canvas loop, ms. */
    public static int frameMillis = 40;
    /** No skill animation. */
    public static boolean silent;
    /** The lose task's home map and zone. */
    public static int loseMapId = 22;
    public static int loseZoneId = 2;

    /** Ends the running task: the hang task calls it when all three stages are clear. */
    public static void stopAuto() {
        // Stops whichever task is running, not only the hang task.
        BotTask.stopRunning();
    }
}
