package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The branches below a branch view's root as a tree: each branch with the branches and tags copied from it. The branches are kept in the view's sort order; listeners hear of every change. */
final class BranchTree {
    private final BranchTagTarget target;
    private final List roots;
    private final List listeners = new ArrayList();

    BranchTree(@NotNull BranchTagTarget target, @NotNull List roots) {
        this.target = target;
        // Copied so that sorting and removal never change the caller's list.
        this.roots = new ArrayList(roots);
        sort();
    }

    /** The top-level branches (BranchNode), in sort order. */
    @NotNull
    public List getRoots() {
        // A read-only view; the tree changes only through refresh and the removal job.
        return Collections.unmodifiableList(roots);
    }

    public void addListener(@NotNull ChangeListener listener) {
        listeners.add(listener);
    }

    /** Sorts again by the current sort order and tells the listeners. */
    public void refresh() {
        sort();
        fireChanged();
    }

    /**
     * The job that runs the removal and then, on the UI thread, takes the removed branches and
     * tags out of the tree.
     */
    @NotNull
    public CommitTask createJob(@NotNull SortedUrlTask removal, @NotNull List removedUrls) {
        return (progress, cancel) -> {
            // The removal runs first. The tree is changed only in the returned UI action, so it
            // stays untouched if the removal throws.
            EdtAction result = removal.run(progress, cancel);
            return displayer -> {
                // Branches are taken out before the removal's own result runs, so that result sees
                // the pruned tree. A null result only prunes.
                remove(removedUrls);
                if (result != null) {
                    result.runInEdt(displayer);
                }
            };
        };
    }

    private void remove(@NotNull List urls) {
        // Top-level matches go first, so their subtrees are never visited.
        removeFrom(roots, urls);
        for (Iterator it = roots.iterator(); it.hasNext();) {
            removeBelow((BranchNode) it.next(), urls);
        }
        fireChanged();
    }

    private static void removeBelow(@NotNull BranchNode branch, @NotNull List urls) {
        // Matching children are removed before recursing, which then walks only the branches that
        // stay.
        removeFrom(branch.getChildBranches(), urls);
        removeFrom(branch.getChildTags(), urls);
        for (Iterator it = branch.getChildBranches().iterator(); it.hasNext();) {
            removeBelow((BranchNode) it.next(), urls);
        }
    }

    private static void removeFrom(@NotNull List items, @NotNull List urls) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            // URLs are matched by equals through List.contains.
            if (urls.contains(((TreeItem) it.next()).getRevisionInfo().getUrl())) {
                it.remove();
            }
        }
    }

    private void sort() {
        BranchSortOrder order = target.getSortState().getOrder();
        // Every branch's children are sorted with the same order as the roots.
        Collections.sort(roots, order);
        for (Iterator it = roots.iterator(); it.hasNext();) {
            sortBelow((BranchNode) it.next(), order);
        }
    }

    private static void sortBelow(@NotNull BranchNode branch, @Nullable BranchSortOrder order) {
        branch.sortChildren(order);
        for (Iterator it = branch.getChildBranches().iterator(); it.hasNext();) {
            sortBelow((BranchNode) it.next(), order);
        }
    }

    private void fireChanged() {
        // Iterates over a copy, so a listener may add listeners while being told of a change.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((ChangeListener) it.next()).onChange();
        }
    }
}
