package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/** Selects in a tree the nodes that stand for given items of a project: the directory nodes of the items, a file standing for the directory it lies in. */
final class TreeItemSelector {

    private TreeItemSelector() {
    }

    /**
     * Selects the nodes of the model for the items (SelectionItem) that lie below one of the roots
     * and pass the filter for their kind; with reveal the selected nodes are scrolled into view.
     * Nothing changes when no node matches.
     */
    public static void update(@NotNull FileSet roots, @NotNull Set items, @NotNull SelectionModel model,
                              @NotNull Predicate fileFilter, @NotNull Predicate directoryFilter, boolean reveal) {
        // Files are made absolute but not canonical, so "a/../b" and "b" stay different locations.
        Set locations = new HashSet();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            // Every element must be a SelectionItem, or the cast fails.
            SelectionItem item = (SelectionItem) it.next();
            Predicate filter = item.isDirectory() ? directoryFilter : fileFilter;
            // An item outside every root, or one rejected by the filter for its kind, is dropped
            // before any tree walk.
            if (isBelow(roots, item.getLocation().getFile()) && filter.test(item)) {
                // The tree holds directories only: a file stands for the directory it lies in.
                locations.add((item.isDirectory() ? item.getLocation() : item.getLocation().requireParent()).getFile().getAbsoluteFile());
            }
        }
        // There is no tree walk when no item qualifies or the model has no root.
        if (locations.isEmpty() || model.getRoot() == null) {
            return;
        }
        List nodes = new ArrayList();
        collect(model.getRoot(), locations, nodes);
        if (nodes.isEmpty()) {
            return;
        }
        // With reveal, all found nodes are set at once; otherwise each is selected on its own with
        // select(node, false).
        if (reveal) {
            model.setSelection(nodes);
        } else {
            for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                model.select(it.next(), false);
            }
        }
    }

    /**
     * True when the file is a root or lies below one. Whole path segments are compared, so /a/bc
     * is not below /a/b.
     */
    private static boolean isBelow(@NotNull FileSet roots, @NotNull File file) {
        File absolute = file.getAbsoluteFile();
        for (Iterator it = roots.getFiles().iterator(); it.hasNext(); ) {
            File root = ((File) it.next()).getAbsoluteFile();
            for (File parent = absolute; parent != null; parent = parent.getParentFile()) {
                if (parent.equals(root)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The whole subtree is walked, also below a match, so nested matching directories are all
     * collected. Nodes that are not TreeNode never match, but their children are still searched.
     */
    private static void collect(@NotNull RootNode node, @NotNull Set locations, @NotNull List result) {
        if (node instanceof TreeNode) {
            Object value = ((TreeNode) node).getValue();
            // A working-copy directory shows as its DirectoryNode3, a working copy's root as its file.
            value = value instanceof DirectoryNode3 ? ((DirectoryNode3) value).nodeOrNull() : value;
            value = value instanceof SelectionItem ? ((SelectionItem) value).getLocation().getFile() : value;
            // Absolute on both sides, as the locations were built in update.
            if (value instanceof File && locations.contains(((File) value).getAbsoluteFile())) {
                result.add(node);
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collect(node.getChild(i), locations, result);
        }
    }
}
