package app.game5;

/** Another player in the map. */
public final class Opponent {

    public int id;
    public Player player;

    /**
     * id is kept beside the player; messages match opponents by it.
     */
    public Opponent(int id, Player player) {
        this.id = id;
        this.player = player;
    }
}
