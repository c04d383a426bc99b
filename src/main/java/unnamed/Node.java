package unnamed;

/** A point of a lightning arc: where it is, the index of the point it joins (parent), and its state. */
public final class Node {

    public int x;
    public int y;
    public byte parent;
    public int state;

    public Node(int x, int y, int parent) {
        this.x = x;
        this.y = y;
        // Stored in a byte, so indices above 127 wrap.
        this.parent = (byte) parent;
    }
}
