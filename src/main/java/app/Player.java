package app;

/** A player: the local character (current()) or another one in the map. */
public final class Player {

    /** Revive dead players with a kind 4 spell. */
    public static boolean autoRevive = true;
    /** Pick another spell while the pending one cools down. */
    public static boolean autoMode = true;
    /** Pet spells (67 to 72) may be cast while there is no pet. */
    public static boolean allowPet;
    /** Spell 31 may be cast. */
    public static boolean allowLock;
    /** Spell 4 may be cast on a fresh level 0 mob while hp is low. */
    public static boolean preferHeal;
    /** The hp percentage under which healing (spell 15) is cast. */
    public static int lowHpPercent = 50;

    /**
     * The one local character, filled in by the server's messages.
     */
    private static Player current = new Player();

    public int id;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public Mob target;
    public Mob pet;
    public ClassInfo classInfo = new ClassInfo();
    public ObjectList spells = new ObjectList();
    public ObjectList effects = new ObjectList();

    public static Player current() {
        return current;
    }

    public static void teleport(int x, int y) {
        // Updates the local position first and tells the server, without waiting for a reply.
        current.x = x;
        current.y = y;
        Network.instance().move(x, y);
    }

    /** Shows the spell's visual: a vine of that colour from the player to the mobs just attacked. */
    public void cast(int color, int flags) {
        // One arc end per mob in selectedMobs; nothing is drawn when the list is empty.
        ObjectList points = new ObjectList();
        for (int i = 0; i < GameState.selectedMobs.size(); i++) {
            Mob m = (Mob) GameState.selectedMobs.elementAt(i);
            points.addElement(new Node(m.x, m.y, -1));
        }
        if (points.size() > 0) {
            // The vine starts from this player's own position.
            VineEffect.create(points, new Node(x, y, -1), color);
        }
    }
}
