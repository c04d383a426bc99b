package app.display;

/** Where the character is: mapId is the current map, zoneId the current zone. */
public final class GameState {

    /**
     * -1 means no map has arrived yet. The reader thread sets both on a map message.
     */
    public static int mapId = -1;
    public static int zoneId = -1;
}
