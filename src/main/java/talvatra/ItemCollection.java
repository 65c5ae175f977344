package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The committable items a status scan found, in the order found, and the further working-copy
 * files that belong to them (such as the files of a conflict). Iterating goes over a snapshot, so
 * items may be removed while iterating.
 */
public final class ItemCollection implements Iterable {
    private final List items = new ArrayList();
    /**
     * Insertion-ordered set: a path added twice is kept once, at its first position. Items, by
     * contrast, may repeat.
     */
    private final Set paths = new LinkedHashSet();

    public ItemCollection() {
    }

    /** A copy of the collection. */
    public ItemCollection(@NotNull ItemCollection other) {
        // The copy gets its own lists, so changes to either collection do not affect the other.
        items.addAll(other.items);
        paths.addAll(other.paths);
    }

    public void add(@NotNull CommittableItem item) {
        items.add(item);
    }

    public void remove(@NotNull CommittableItem item) {
        // Only the first occurrence of a repeated item is removed.
        items.remove(item);
    }

    /** Records a working-copy file that belongs to the found items. */
    public void addPath(@NotNull RepositoryLocation location) {
        paths.add(location);
    }

    /** Iterates a snapshot of the items ({@link CommittableItem}). */
    @Override
    @NotNull
    public Iterator iterator() {
        return new ArrayList(items).iterator();
    }

    /** Removes every item and path. */
    public void clear() {
        items.clear();
        paths.clear();
    }

    public boolean isEmpty() {
        // Only the items count; a collection holding just paths is still empty.
        return items.isEmpty();
    }
}
