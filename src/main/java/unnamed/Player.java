package unnamed;

/** A player: the local character (getLocal()) or another one in the map. */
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
    public static boolean hpCheck;
    /** The hp percentage under which healing (skill 15) is used. */
    public static int hpThreshold = 50;

    /**
     * The only local character; getLocal always returns this same object.
     */
    private static Player local = new Player();

    public int id;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public Creature focusMob;
    public Creature pet;
    public Status status = new Status();
    public ObjectList skills = new ObjectList();
    public ObjectList buffs = new ObjectList();

    public static Player getLocal() {
        return local;
    }

    /**
     * Moves locally at once, then tells the server; nothing waits for the server to agree.
     */
    public static void moveTo(int x, int y) {
        local.x = x;
        local.y = y;
        Network.getInstance().move(x, y);
    }

    /** Shows the skill's visual: lightning of that colour from the player to the mobs just attacked. */
    public void showText(int color, int flags) {
        // One endpoint per current mob target; with no targets nothing is spawned.
        ObjectList points = new ObjectList();
        for (int i = 0; i < BotTask.mobTargets.size(); i++) {
            Creature c = (Creature) BotTask.mobTargets.elementAt(i);
            points.addElement(new Node(c.x, c.y, -1));
        }
        if (points.size() > 0) {
            LightningEffect.spawn(points, new Node(x, y, -1), color);
        }
    }
}
