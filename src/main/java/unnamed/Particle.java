package unnamed;

/** One weather particle; x and y are in tenths of a pixel. */
public final class Particle {

    /**
     * In tenths: x = 125 is 12.5 pixels.
     */
    public int x;
    public int y;
    public int dx;
    public int layer;
    public int frame;
    public int frameCount;

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
