package app.game4;

/** Another player in the map. */
public final class Opponent {

    public int id;
    public Player character;

    /**
     * id is kept beside the player so messages can find the opponent without going through
     * character.
     */
    public Opponent(int id, Player character) {
        this.id = id;
        this.character = character;
    }
}
