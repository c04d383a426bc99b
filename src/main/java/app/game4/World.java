package app.game4;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ObjectList creatures = new ObjectList();
    public static ObjectList characters = new ObjectList();
    /** The colour of each skill's trail, by skill id. */
    public static int[] skillNames = new int[128];
    public static int cameraX;
    public static int cameraY;

    static {
        for (int i = 0; i < skillNames.length; i++) {
            skillNames[i] = 0xAAB7FC;
        }
    }

    /**
     * index is a position in characters, not a player id; a bad index throws from elementAt.
     */
    public static Player getCharacter(int index) {
        return ((Opponent) characters.elementAt(index)).character;
    }
}
