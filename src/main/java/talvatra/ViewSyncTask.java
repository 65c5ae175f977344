package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Brings the directory info tree in line with its items: children and order come from the sync context. */
public final class ViewSyncTask implements ChildrenProvider {
    @NotNull
    private final ViewSyncContext context;

    public ViewSyncTask(@NotNull ViewSyncContext context) {
        this.context = context;
    }

    @Override
    @NotNull
    public List getChildren(@NotNull RootNode node) {
        // The node must be a TreeNode; any other RootNode fails the cast.
        return context.childrenOf(((TreeNode) node).getItem());
    }

    @Override
    public int compare(Object item1, Object item2) {
        // The same order childrenOf sorts by, so the listed children and this comparison agree.
        return context.compare(item1, item2);
    }
}
