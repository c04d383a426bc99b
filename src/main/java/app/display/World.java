package app.display;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ItemList monsters = new ItemList();
    public static ItemList opponents = new ItemList();
    /** The colour of each skill's lines, by skill id. */
    public static int[] skillColors = new int[128];
    public static int cameraX;
    public static int cameraY;

    static {
        for (int i = 0; i < skillColors.length; i++) {
            // Every skill starts with the same line colour.
            skillColors[i] = 0xAAB7FC;
        }
    }

    /**
     * index counts opponents in the list. It is not a player id.
     */
    public static Player playerAt(int index) {
        return ((Opponent) opponents.elementAt(index)).player;
    }
}
