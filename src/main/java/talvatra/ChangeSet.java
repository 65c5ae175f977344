package talvatra;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/** A set of changed items, such as a change set of the project tree; from a comparison of two states it also knows whether items were added or removed. */
public class ChangeSet extends AbstractCollection {
    private final Collection items;
    private final Collection added;
    private final Collection removed;

    public ChangeSet(@NotNull Collection items) {
        this(items, Collections.emptyList(), Collections.emptyList());
    }

    public ChangeSet(@NotNull Collection items, @NotNull Collection added, @NotNull Collection removed) {
        this.items = new ArrayList(items);
        this.added = new ArrayList(added);
        this.removed = new ArrayList(removed);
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
        return getItems().iterator();
    }

    @Override
    public int size() {
        return this.items.size();
    }
}
