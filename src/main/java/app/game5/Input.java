package app.game5;

/** Where the character is: key is the current map, selection the current zone. */
public final class Input {

    public static int key = -1;
    public static int selection = -1;
}
