package app.game;

/** The screen layout; scroll is how far it is scrolled, kept at the camera's x by the screen. */
public final class Layout {

    public static Layout instance;

    public int scroll = World.camX;
}
