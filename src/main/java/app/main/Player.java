package app.main;

/** A player: the local character (current()) or another one in the map. */
public final class Player {

    /** Revive dead players with a kind 4 skill. */
    public static boolean autoRevive = true;
    /** Pick another skill while the selected one cools down. */
    public static boolean skillsOn = true;
    /** Summon skills (67 to 72) may be used while there is no mount. */
    public static boolean noMountOk;
    /** Skill 31 may be used. */
    public static boolean allowSpecial;
    /** Skill 4 may be used on a fresh level 0 mob while hp is low. */
    public static boolean passive;
    /** The hp percentage under which healing (skill 15) is used. */
    public static int thresholdPct = 50;

    /**
     * One instance for the whole program; current() never returns null.
     */
    private static Player current = new Player();

    public int id;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public Creature target;
    public Creature mount;
    public Weapon weapon = new Weapon();
    public ObjectList actions = new ObjectList();
    public ObjectList buffs = new ObjectList();

    public static Player current() {
        return current;
    }

    public static void teleport(int x, int y) {
        // The position changes locally at once; a later map message from the server overwrites it.
        current.x = x;
        current.y = y;
        Network.instance().move(x, y);
    }

    /** Shows the skill's visual: lightning of that colour from the player to the mobs just attacked. */
    public void cast(int color, int flags) {
        ObjectList points = new ObjectList();
        // selected must hold only Creature objects here, or the cast throws.
        for (int i = 0; i < BotTask.selected.size(); i++) {
            Creature c = (Creature) BotTask.selected.elementAt(i);
            points.addElement(new Node(c.x, c.y, -1));
        }
        // With no mob selected, no arc is spawned at all.
        if (points.size() > 0) {
            // Every point, the start included, gets -1 as its link.
            LightningArc.spawn(points, new Node(x, y, -1), color);
        }
    }
}
