package app.game2;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ObjectList creatures = new ObjectList();
    public static ObjectList members = new ObjectList();
    /** The colour of each skill's lightning, by skill id. */
    public static int[] skillEffects = new int[128];
    public static int cameraX;
    public static int cameraY;

    static {
        // Every skill id from 0 to 127 starts with the same colour; ids of 128 or more are outside
        // the array.
        for (int i = 0; i < skillEffects.length; i++) {
            skillEffects[i] = 0xAAB7FC;
        }
    }

    public static Player getCharacter(int index) {
        // members must hold Opponent objects, and index must be below members.size().
        return ((Opponent) members.elementAt(index)).character;
    }
}
