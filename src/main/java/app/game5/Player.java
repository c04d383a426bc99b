package app.game5;

/** A player: the local character (localPlayer()) or another one in the map. */
public final class Player {

    /** Revive dead players with a kind 4 skill. */
    public static boolean autoRevive = true;
    /** Pick another skill while the current one cools down. */
    public static boolean autoSkill = true;
    /** Pet skills (67 to 72) may be used while there is no pet. */
    public static boolean allowNoPet;
    /** Skill 31 may be used. */
    public static boolean allowPet;
    /** Skill 4 may be used on a fresh level 0 mob while hp is low. */
    public static boolean healFirst;
    /** The hp percentage under which healing (skill 15) is used. */
    public static int thresholdPercent = 50;

    private static Player local = new Player();

    public int id;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public Creature target;
    public Creature pet;
    public Role role = new Role();
    public ObjectList actions = new ObjectList();
    public ObjectList buffs = new ObjectList();

    public static Player localPlayer() {
        return local;
    }

    /**
     * Sets the local position first, then sends the move; nothing here waits for the server's
     * answer.
     */
    public static void teleport(int x, int y) {
        local.x = x;
        local.y = y;
        Network.get().move(x, y);
    }

    /** Shows the skill's visual: an arc of that colour from the player to the mobs just attacked. */
    public void cast(int color, int flags) {
        ObjectList points = new ObjectList();
        for (int i = 0; i < GameScreen.selected.size(); i++) {
            Creature c = (Creature) GameScreen.selected.elementAt(i);
            points.addElement(new Point2(c.x, c.y, -1));
        }
        if (points.size() > 0) {
            ArcEffect.spawnArc(points, new Point2(x, y, -1), color);
        }
    }
}
