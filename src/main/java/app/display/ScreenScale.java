package app.display;

/** Drawing settings shared with the canvas: the scale it draws at. */
public final class ScreenScale {

    /**
     * Shared static setting. It starts at 1.
     */
    public static int scale = 1;
}
