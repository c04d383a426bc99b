package unnamed;

import java.util.Vector;

/** The list the game keeps its objects in. */
public final class ObjectList extends Vector {
}
