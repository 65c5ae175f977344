package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Turns selected items into the working-copy locations and directories commands work on. */
public abstract class PathCollector {
    @NotNull
    private final RepositoryLocation root;

    protected PathCollector(@NotNull RepositoryLocation root) {
        this.root = root;
    }

    /** The paths below the root this collector stands for. */
    protected abstract Set collect();

    /** The collected paths as locations below the root. */
    @NotNull
    public List getLocations() {
        List result = new ArrayList();
        for (Object path : collect()) {
            // collect() must return RepoPath values, or this cast fails.
            result.add(RepositoryLocation.append(root, (RepoPath) path));
        }
        return result;
    }

    /**
     * The locations of the items (selection items or locations), each once. Unless nested is set,
     * an item lying below another selected item is dropped, as working on the outer one covers
     * it; with sorted set the result is ordered by path.
     */
    @NotNull
    public static List collect(@NotNull Collection items, boolean nested, boolean sorted) {
        // Drops duplicate locations and keeps the order they were first seen in.
        Set locations = new LinkedHashSet();
        for (Object item : items) {
            // Any item that is not a SelectionItem must be a RepositoryLocation.
            locations.add(item instanceof SelectionItem ? ((SelectionItem) item).getLocation() : (RepositoryLocation) item);
        }
        List result = new ArrayList();
        for (Iterator it = locations.iterator(); it.hasNext(); ) {
            RepositoryLocation location = (RepositoryLocation) it.next();
            // Example: /a, /a/b and /c give /a and /c; with nested set, all three. Ancestors are
            // looked up in the full set, so item order does not matter.
            if (nested || !hasAncestorIn(location, locations)) {
                result.add(location);
            }
        }
        if (sorted) {
            Collections.sort(result, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // Plain string order of the paths, not segment order.
                    return ((RepositoryLocation) o1).getPath().asString().compareTo(((RepositoryLocation) o2).getPath().asString());
                }
            });
        }
        return result;
    }

    /** Like collect: the locations a set of selected items stands for. */
    @NotNull
    public static List collectPaths(@NotNull Collection items, boolean nested, boolean sorted) {
        return collect(items, nested, sorted);
    }

    /** The keys of a location-to-state map whose state is the given one. */
    @NotNull
    public static Set collect(@NotNull Map states, @NotNull FileState state) {
        Set result = new LinkedHashSet();
        for (Iterator it = states.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            // Called on state, so a null value in the map never matches.
            if (state.equals(e.getValue())) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    /** The directory an item stands for: a directory itself, the folder holding a file. */
    @Nullable
    public static PathNode collect(@NotNull SelectionItem item) {
        if (item instanceof PathNode) {
            return (PathNode) item;
        }
        // Any item that is not a PathNode is cast to Entry.
        return collect((Entry) item);
    }

    /** The directory holding a file, from the file's model. */
    @Nullable
    public static PathNode collect(@NotNull Entry entry) {
        WorkingCopyModel model = entry.getWorkingCopyModel();
        RepoPath parent = entry.getPath().getParent();
        // Null for a file without a model, or for one whose path has no parent.
        return model != null && parent != null ? model.getInfo(parent) : null;
    }

    /** The deepest directory holding all items; see commonParent. */
    @Nullable
    public static PathNode collect(@NotNull Collection items) {
        return commonParent(items);
    }

    @Nullable
    public static PathNode findCommonParent(@NotNull Collection items) {
        return commonParent(items);
    }

    /**
     * The deepest directory of the items' working copy that holds every item, a selected
     * directory counting as holding itself; null for no items or items of different models.
     */
    @Nullable
    public static PathNode commonParent(@NotNull Collection items) {
        WorkingCopyModel model = null;
        RepoPath common = null;
        for (Object item : items) {
            PathNode dir = collect((SelectionItem) item);
            // A single item without a directory, or one from another model, makes the result null.
            if (dir == null || (model != null && dir.getWorkingCopyModel() != model)) {
                return null;
            }
            model = dir.getWorkingCopyModel();
            // Example: a/b/c and a/b/d narrow to a/b. A file a/b/x.txt counts as its folder a/b.
            common = common == null ? dir.getPath() : PathUtil.commonAncestor(common, dir.getPath());
        }
        // No items leave model null, which gives null.
        return model != null ? model.getInfo(common) : null;
    }

    /** Working copy roots and the roots of externals are the directories a branch is shown for. */
    public static boolean isCollectable(@NotNull PathNode dir) {
        return dir.getPath().isRoot() || dir.isExternal();
    }

    private static boolean hasAncestorIn(RepositoryLocation location, Set locations) {
        // Checks every ancestor, not just the direct parent, so items at any depth below a
        // selected one are dropped.
        for (RepositoryLocation parent = location.getParent(false); parent != null; parent = parent.getParent(false)) {
            if (locations.contains(parent)) {
                return true;
            }
        }
        return false;
    }
}
