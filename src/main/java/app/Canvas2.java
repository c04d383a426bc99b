package app;

/** Drawing settings shared with the canvas: the scale (mode) it draws at. */
public final class Canvas2 {

    /**
     * The scale the canvas draws at; it stays 1 until something assigns it.
     */
    public static int mode = 1;
}
