package app.display;

/** Where the character is: key is the current map, screen the current zone. */
public final class GameState {

    public static int key = -1;
    public static int screen = -1;
}
