package app.game5;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ObjectList creatures = new ObjectList();
    public static ObjectList opponents = new ObjectList();
    /** The colour of each skill's arc, by skill id. */
    public static int[] spells = new int[128];
    public static int cameraX;
    public static int cameraY;

    static {
        // Every skill id from 0 to 127 starts with this colour until it is set; other ids throw.
        for (int i = 0; i < spells.length; i++) {
            spells[i] = 0xAAB7FC;
        }
    }

    public static Player getPlayer(int index) {
        // index is the position in opponents, not a player id; out of range throws.
        return ((Opponent) opponents.elementAt(index)).player;
    }
}
