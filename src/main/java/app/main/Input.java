package app.main;

/** Where the character is: key is the current map, pressed the current zone. */
public final class Input {

    public static int key = -1;
    public static int pressed = -1;
}
