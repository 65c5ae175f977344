package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The children of the nodes of the revisions panel's tree: below the root the built revision tree
 * (its groups, or its revisions without grouping), below a group its sub-groups and then its
 * entries, below a revision its changed paths.
 */
final class GroupExpander implements ChildrenProvider {
    @NotNull
    @Override
    public List getChildren(@NotNull Object parent) {
        Object value = parent instanceof TreeNode ? ((TreeNode) parent).getValue() : parent;
        if (value instanceof PanelRootData) {
            RevisionTree tree = ((PanelRootData) value).getTree();
            if (tree == null) {
                return Collections.emptyList();
            }
            return tree.getGroupedNodes().isEmpty() ? tree.getRevisions() : tree.getGroupedNodes();
        }
        if (value instanceof ChangeGroup) {
            ChangeGroup group = (ChangeGroup) value;
            List children = new ArrayList(group.getChildren());
            children.addAll(group.getItems());
            return children;
        }
        if (value instanceof ChangeList) {
            return ((ChangeList) value).getItems();
        }
        return Collections.emptyList();
    }

    /** Equal values match; others are ordered by their text, and by identity when the texts are equal. */
    @Override
    public int compare(Object value1, Object value2) {
        if (value1 == value2 || value1 != null && value1.equals(value2)) {
            return 0;
        }
        int result = String.valueOf(value1).compareTo(String.valueOf(value2));
        return result != 0 ? result : Integer.compare(System.identityHashCode(value1), System.identityHashCode(value2));
    }
}
