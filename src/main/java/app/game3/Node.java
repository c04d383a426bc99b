package app.game3;

/** A point of a lightning arc: where it is, the index of the point it joins (parent), and its kind. */
public final class Node {

    public int x;
    public int y;
    public byte parent;
    public int kind;

    public Node(int x, int y, int parent) {
        this.x = x;
        this.y = y;
        // Narrowed to a byte, so only parent values from -128 to 127 are kept unchanged.
        this.parent = (byte) parent;
    }
}
