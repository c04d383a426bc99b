package app;

/** Where the character is: mapId is the current map, zoneId the current zone. */
public final class Navigator {

    /**
     * -1 until the first map message arrives; the tasks poll these to see a travel finish.
     */
    public static int mapId = -1;
    public static int zoneId = -1;
}
