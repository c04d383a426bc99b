package app.game5;

/** A point of a lightning arc: where it is, the index of the point it joins (parent), and its kind. */
public final class Point2 {

    public int x;
    public int y;
    /**
     * The index is kept as a byte, so it holds -128 to 127; larger values wrap.
     */
    public byte parent;
    public int kind;

    public Point2(int x, int y, int parent) {
        this.x = x;
        this.y = y;
        this.parent = (byte) parent;
    }
}
