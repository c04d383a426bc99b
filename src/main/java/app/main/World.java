package app.main;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ObjectList creatures = new ObjectList();
    public static ObjectList opponents = new ObjectList();
    /** The colour of each skill's lightning, by skill id. */
    public static int[] skillIcons = new int[128];
    public static int camX;
    public static int camY;

    static {
        // Every skill id from 0 to 127 starts with this colour until it is set; other ids throw.
        for (int i = 0; i < skillIcons.length; i++) {
            skillIcons[i] = 0xAAB7FC;
        }
    }

    /**
     * index is the position in opponents, not a player id; out of range throws.
     */
    public static Player playerAt(int index) {
        return ((Opponent) opponents.elementAt(index)).player;
    }
}
