package unnamed;

/** The screen layout; scrollX is how far it is scrolled, kept at the camera's x by the screen. */
public final class Layout {

    public static Layout instance;

    /**
     * Starts at the camera's x when created; the screen updates it after that.
     */
    public int scrollX = World.cameraX;
}
