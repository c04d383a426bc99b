package app.display;

/** A player: the local character (self()) or another one in the map. */
public final class Player {

    /** Revive dead players with a kind 4 skill. */
    public static boolean autoRevive = true;
    /** Pick another skill while the current one cools down. */
    public static boolean autoUse = true;
    /** Pet skills (67 to 72) may be used while there is no pet. */
    public static boolean autoTarget;
    /** Skill 31 may be used. */
    public static boolean allowSpecial;
    /** Skill 4 may be used on a fresh level 0 mob while hp is low. */
    public static boolean autoSkill;
    /** The hp percentage under which healing (skill 15) is used. */
    public static int hpThreshold = 50;

    /**
     * One shared local player. self() always returns this same object, and the reader thread fills
     * it in.
     */
    private static Player self = new Player();

    public int id;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public Monster target;
    public Monster focus;
    public CharClass charClass = new CharClass();
    public ItemList skills = new ItemList();
    public ItemList buffs = new ItemList();

    public static Player self() {
        return self;
    }

    public static void teleport(int x, int y) {
        // The local position is set before sending, so the next frame draws it there without
        // waiting for the server.
        self.x = x;
        self.y = y;
        Network.instance().move(x, y);
    }

    /** Shows the skill's visual: lines of that colour from the player to the mobs just attacked. */
    public void cast(int color, int flags) {
        // One point per mob in Behavior.selected. When no mob is selected, no effect is created.
        ItemList points = new ItemList();
        for (int i = 0; i < Behavior.selected.size(); i++) {
            Monster m = (Monster) Behavior.selected.elementAt(i);
            points.addElement(new Node(m.x, m.y, -1));
        }
        if (points.size() > 0) {
            // The lines start at this player's position.
            LineEffect.create(points, new Node(x, y, -1), color);
        }
    }
}
