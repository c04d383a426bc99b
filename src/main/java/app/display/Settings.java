package app.display;

/** Bot settings. */
public final class Settings {

    /** No skill animation. */
    public static boolean skipAnimation;
    /** The lose task's home map and zone. */
    public static int homeMap = 22;
    /**
     * The home defaults to map 22, zone 2.
     */
    public static int homeZone = 2;

    /** Ends the running task: the hang task calls it when all three stages are clear. */
    public static void stopAuto() {
        // This only clears the running task, so it can be started again from the menu.
        Behavior.stopRunning();
    }
}
