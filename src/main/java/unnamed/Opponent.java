package unnamed;

/** Another player in the map. */
public final class Opponent {

    /**
     * Same value as player.id; hp updates match on it.
     */
    public int charId;
    public Player player;

    public Opponent(int charId, Player player) {
        this.charId = charId;
        this.player = player;
    }
}
