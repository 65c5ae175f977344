package talvatra;

import org.jetbrains.annotations.Nullable;

/** Helpers for the items of a project's change-set tree. */
public final class NodeUtils {

    private NodeUtils() {
    }

    /** The working-copy node an item stands on; null for an item that stands on none (a group, a change set), or no item. */
    @Nullable
    public static PathNode firstNode(@Nullable ChangeSetItem item) {
        // Both item kinds answer getNode; any other item, and null, fall through to null.
        if (item instanceof NodeItem) {
            return ((NodeItem) item).getNode();
        }
        if (item instanceof FileItem) {
            return ((FileItem) item).getNode();
        }
        return null;
    }
}
