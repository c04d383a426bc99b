package app.game;

/** What the map holds: mobs, other players, and where the camera looks. */
public final class World {

    public static ObjectList creatures = new ObjectList();
    public static ObjectList opponents = new ObjectList();
    /** The colour of each skill's trail, by skill id. */
    public static int[] skillInfos = new int[128];
    public static int camX;
    public static int camY;

    static {
        for (int i = 0; i < skillInfos.length; i++) {
            skillInfos[i] = 0xAAB7FC;
        }
    }

    public static Player getPlayer(int index) {
        return ((Opponent) opponents.elementAt(index)).character;
    }
}
