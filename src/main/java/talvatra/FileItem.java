package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A file or directory item of a project's change-set tree, standing on a working-copy node. */
public interface FileItem extends ChangeSetItem {

    /** The working-copy node the item shows; null when the node is gone. */
    @Nullable
    PathNode getNode();

    /** The item for the location: the given item itself or, searched depth first, one of the items below it (children of directory items, items of groups, children of change-set folders); null when none stands for it. */
    @Nullable
    static ChangeSetItem forLocation(@NotNull ChangeSetItem item, @NotNull RepositoryLocation location) {
        // The item itself is checked before its children, so a matching parent hides matching
        // descendants.
        if (location.equals(item.getLocation())) {
            return item;
        }
        // Raw iterator: the three kinds of item keep children of different types.
        Iterator children;
        if (item instanceof NodeItem) {
            children = ((NodeItem) item).getChildren().iterator();
        } else if (item instanceof GroupItem) {
            children = ((GroupItem) item).getItems().iterator();
        } else if (item instanceof SetTarget) {
            children = ((SetTarget) item).getChildren().iterator();
        } else {
            return null;
        }
        while (children.hasNext()) {
            Object child = children.next();
            // Children that are not change-set items are skipped.
            if (child instanceof ChangeSetItem) {
                ChangeSetItem found = forLocation((ChangeSetItem) child, location);
                // The first match in depth-first order wins.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
