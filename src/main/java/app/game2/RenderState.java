package app.game2;

/** Drawing settings shared with the canvas: the scale it draws at. */
public final class RenderState {

    public static int scale = 1;
}
