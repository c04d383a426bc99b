package app.game5;

/** One weather particle; x and y are in tenths of a pixel. */
public final class Particle {

    public int x;
    public int y;
    public int dx;
    public int kind;
    public int frame;
    public int frames;

    /**
     * Positions are in tenths of a pixel, so (125, 40) is 12.5 px across and 4 px down.
     */
    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
