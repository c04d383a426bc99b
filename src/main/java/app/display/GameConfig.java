package app.display;

/** Frame time of the canvas loop, ms. */
public final class GameConfig {

    /**
     * 40 ms per frame gives 25 frames a second.
     */
    public static int frameDelay = 40;
}
