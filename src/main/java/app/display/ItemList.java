package app.display;

import java.util.Vector;

/** The list the game keeps its objects in. */
public final class ItemList extends Vector {
}
