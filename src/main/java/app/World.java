package app;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ObjectList mobs = new ObjectList();
    public static ObjectList rivals = new ObjectList();
    /** The colour of each spell's vine, by spell id. */
    public static int[] spellImages = new int[128];
    public static int cameraX;
    public static int cameraY;

    static {
        for (int i = 0; i < spellImages.length; i++) {
            spellImages[i] = 0xAAB7FC;
        }
    }

    public static Player playerAt(int index) {
        // The index runs over rivals; this returns that rival's player.
        return ((Rival) rivals.elementAt(index)).player;
    }
}
