package game;

/** Drawing settings shared with the canvas: the scale it draws at. */
public final class Painter {

    /**
     * Drawing scale factor; 1 draws at the natural size.
     */
    public static int scale = 1;
}
