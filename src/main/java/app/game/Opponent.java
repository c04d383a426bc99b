package app.game;

/** Another player in the map. */
public final class Opponent {

    public int playerId;
    public Player character;

    public Opponent(int playerId, Player character) {
        this.playerId = playerId;
        this.character = character;
    }
}
