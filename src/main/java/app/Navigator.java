package app;

/** Where the character is: key is the current map, lastKey the current zone. */
public final class Navigator {

    public static int key = -1;
    public static int lastKey = -1;
}
