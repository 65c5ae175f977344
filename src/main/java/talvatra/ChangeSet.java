package talvatra;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A set of changed items, such as a change set of the project tree; from a comparison of two states it also knows whether items were added or removed. */
public class ChangeSet extends AbstractCollection {
    private final Collection items;
    private final Collection added;
    private final Collection removed;

    public ChangeSet(@NotNull Collection items) {
        this(items, Collections.emptyList(), Collections.emptyList());
    }

    public ChangeSet(@NotNull Collection items, @NotNull Collection added, @NotNull Collection removed) {
        // Copies all three collections, so later changes to the arguments do not reach the set.
        this.items = new ArrayList(items);
        this.added = new ArrayList(added);
        this.removed = new ArrayList(removed);
    }

    /**
     * The items of the working copy (PathNode for a directory, Entry for a file) at the locations
     * (RepositoryLocation); locations the working copy does not hold are left out.
     */
    @NotNull
    public static ChangeSet of(@Nullable WorkingCopyState workingCopy, @NotNull Collection locations) {
        Collection items = new ArrayList();
        // A missing working copy gives an empty set, not null.
        if (workingCopy != null) {
            for (Object each : locations) {
                RepositoryLocation location = (RepositoryLocation) each;
                WorkingCopyModel model = workingCopy.getModel(location);
                // Locations whose model the working copy lacks are skipped.
                if (model == null) {
                    continue;
                }
                // A directory state is looked up first; only when none is found is the path tried
                // as a file entry. Paths neither finds are left out.
                Object item = model.getInfo(location.getPath());
                if (item == null) {
                    item = model.getEntry(location.getPath());
                }
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return new ChangeSet(items);
    }

    /**
     * The top item of a new change-set tree for the directory, or null when the directory does not
     * lie at or below the root.
     */
    @Nullable
    public static NodeItem forNode(@NotNull PathNode node, @NotNull RepoPath root) {
        // Null when the node lies outside the root; otherwise a fresh item with new change-set
        // info.
        return root.isAncestorOf(node.getPath()) ? new DirectoryChangeItem(new ChangeSetInfo(), node, null) : null;
    }

    @NotNull
    public Collection getItems() {
        return Collections.unmodifiableCollection(this.items);
    }

    public boolean hasAdded() {
        return !this.added.isEmpty();
    }

    public boolean hasRemoved() {
        return !this.removed.isEmpty();
    }

    @Override
    @NotNull
    public Iterator iterator() {
        // Iterates the read-only view, so remove through the iterator fails; add is inherited from
        // AbstractCollection and unsupported.
        return getItems().iterator();
    }

    @Override
    public int size() {
        return this.items.size();
    }
}
