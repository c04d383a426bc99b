package app.display;

/** The screen layout; width is how far it is scrolled, kept at the camera's x by the screen. */
public final class Screen {

    public static Screen instance;

    /**
     * Starts at the camera's x when created. GameScene.update keeps it in step every frame.
     */
    public int width = World.cameraX;
}
