package unnamed;

/** The character's class, as type. */
public final class Status {

    /**
     * Stored as a bare int; nothing here limits its range.
     */
    public int type;
}
