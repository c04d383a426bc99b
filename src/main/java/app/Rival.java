package app;

/** Another player in the map. */
public final class Rival {

    /**
     * Matches the player's id; hp messages find the rival by it.
     */
    public int id;
    public Player player;

    public Rival(int id, Player player) {
        this.id = id;
        this.player = player;
    }
}
