package app.game5;

/** The screen layout; width is how far it is scrolled, kept at the camera's x by the screen. */
public final class Layout {

    public static Layout current;

    /**
     * Starts at the camera's x at creation; after that only the screen's update moves it.
     */
    public int width = World.cameraX;
}
