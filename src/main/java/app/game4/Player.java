package app.game4;

/** A player: the local character (getInstance()) or another one in the map. */
public final class Player {

    /** Revive dead players with a type 4 skill. */
    public static boolean autoRevive = true;
    /** Pick another skill while the current one cools down. */
    public static boolean autoSkill = true;
    /** Summon skills (67 to 72) may be used while there is no pet. */
    public static boolean autoSummon;
    /** Skill 31 may be used. */
    public static boolean allowSpecialBuff;
    /** Skill 4 may be used on a fresh level 0 mob while hp is low. */
    public static boolean healOnlyWhenLow;
    /** The hp percentage under which healing (skill 15) is used. */
    public static int hpThreshold = 50;

    private static Player instance = new Player();

    public int id;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public Creature target;
    public Creature pet;
    public ClassInfo classInfo = new ClassInfo();
    public ObjectList skills = new ObjectList();
    public ObjectList effects = new ObjectList();

    public static Player getInstance() {
        return instance;
    }

    /**
     * Sets the local position first, then sends the move; nothing here waits for the server's
     * answer.
     */
    public static void moveTo(int x, int y) {
        instance.x = x;
        instance.y = y;
        Network.getInstance().move(x, y);
    }

    /** Shows the skill's visual: a trail of that colour from the player to the mobs just attacked. */
    public void cast(int color, int flags) {
        ObjectList points = new ObjectList();
        for (int i = 0; i < BotTask.targetCreatures.size(); i++) {
            Creature c = (Creature) BotTask.targetCreatures.elementAt(i);
            points.addElement(new Node(c.x, c.y, -1));
        }
        if (points.size() > 0) {
            TrailEffect.spawn(points, new Node(x, y, -1), color);
        }
    }
}
