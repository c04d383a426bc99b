package unnamed;

/** Frame time of the canvas loop, ms. */
public final class GameSettings {

    /**
     * Milliseconds per frame; 40 gives 25 frames a second.
     */
    public static int frameDelay = 40;
}
