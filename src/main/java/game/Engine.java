package game;

/** Engine settings: the frame time in ms. */
public final class Engine {

    /**
     * Milliseconds per frame; 40 gives 25 frames a second.
     */
    public static int frameDelay = 40;
}
