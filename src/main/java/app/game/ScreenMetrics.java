package app.game;

/** Drawing settings shared with the canvas: the scale it draws at. */
public final class ScreenMetrics {

    public static int scale = 1;
}
