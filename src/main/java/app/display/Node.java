package app.display;

/** A point of a lightning arc: where it is, the index of the point it joins (link), and its tag. */
public final class Node {

    public int x;
    public int y;
    public byte link;
    public int tag;

    public Node(int x, int y, int link) {
        this.x = x;
        this.y = y;
        // Stored as a byte, so link must fit in -128 to 127.
        this.link = (byte) link;
    }
}
