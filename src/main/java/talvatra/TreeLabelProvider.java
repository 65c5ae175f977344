package talvatra;

import org.jetbrains.annotations.NotNull;

/** The "Path" column of the revision browser's change tree: each node is labelled with its path ("." for the root) and ordered by it. */
final class TreeLabelProvider extends ItemRenderer<AbstractChangeNode> {

    TreeLabelProvider() {
        super("Path");
    }

    @Override
    protected String getText(@NotNull AbstractChangeNode node) {
        String path = node.getPath();
        return path.length() > 0 ? path : ".";
    }

    @Override
    public int compare(@NotNull AbstractChangeNode node1, @NotNull AbstractChangeNode node2, boolean ascending) {
        // Sorted by the raw path, so the root sorts by its empty path, not by ".".
        int result = Comparisons.compareNames(node1.getPath(), node2.getPath());
        return ascending ? result : -result;
    }
}
