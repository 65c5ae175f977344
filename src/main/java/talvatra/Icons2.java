package talvatra;

import java.util.function.Predicate;

/** The item filters a tree selection is made with; ICON takes in every item that shows in the tree. */
final class Icons2 {

    /** Takes in every item. */
    static final Predicate ICON = item -> item != null;

    /**
     * Holds only the static filter, which rejects nothing but null.
     */
    private Icons2() {
    }
}
