package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

/** Picks the working-copy node out of a selection, which may be a single item or a collection of items. */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /** The selection itself when it is a node, else the first node of a selected collection, else null. */
    @Nullable
    public static PathNode pickFirst(@Nullable Object selection) {
        // A single node wins. In a collection, items that are not nodes are skipped, so an empty
        // or node-free collection gives null.
        if (selection instanceof PathNode) {
            return (PathNode) selection;
        }
        if (selection instanceof Collection) {
            for (Iterator it = ((Collection) selection).iterator(); it.hasNext(); ) {
                Object item = it.next();
                if (item instanceof PathNode) {
                    return (PathNode) item;
                }
            }
        }
        return null;
    }
}
