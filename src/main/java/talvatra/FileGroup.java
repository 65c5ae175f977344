package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The included items of one commit group, collected in the order they are added. */
public final class FileGroup implements CommitItemList {

    /**
     * Duplicates are kept; the iterator is the list's own, so its remove() changes the group.
     */
    private final List<CommittableItem> items = new ArrayList<>();

    public void add(@NotNull CommittableItem item) {
        items.add(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    @NotNull
    public Iterator<CommittableItem> iterator() {
        return items.iterator();
    }
}
