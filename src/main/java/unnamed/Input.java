package unnamed;

/** Where the character is: the current map and zone. */
public final class Input {

    /**
     * -1 until the first map message arrives.
     */
    public static int mapId = -1;
    public static int zoneId = -1;
}
