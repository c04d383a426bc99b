package app.main;

/** A point of a lightning arc: where it is, the index of the point it joins, and its state. */
public final class Node {

    public int x;
    public int y;
    /**
     * Kept as a byte, so -128 to 127; Player.cast passes -1.
     */
    public byte next;
    public int state;

    public Node(int x, int y, int next) {
        this.x = x;
        this.y = y;
        this.next = (byte) next;
    }
}
