package app;

/** The screen layout; width is how far it is scrolled, kept at the camera's x by the screen. */
public final class ScreenInfo {

    public static ScreenInfo instance;

    /**
     * Takes the camera's x at the moment the instance is created.
     */
    public int width = World.cameraX;
}
