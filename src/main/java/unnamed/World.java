package unnamed;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ObjectList mobs = new ObjectList();
    public static ObjectList opponents = new ObjectList();
    /** The colour of each skill's lightning, by skill id. */
    public static int[] skillNames = new int[128];
    public static int cameraX;
    public static int cameraY;

    static {
        for (int i = 0; i < skillNames.length; i++) {
            // Every id starts with the same colour, so all 128 skills draw lightning.
            skillNames[i] = 0xAAB7FC;
        }
    }

    public static Player playerAt(int index) {
        // Entries must be Opponent; anything else throws ClassCastException.
        return ((Opponent) opponents.elementAt(index)).player;
    }
}
