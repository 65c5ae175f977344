package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The nodes a drag carries; EMPTY when the selection may not be dragged. */
public final class DropResult {
    /**
     * Shared by every empty drag; of returns it for any empty list.
     */
    public static final DropResult EMPTY = new DropResult(Collections.emptyList());

    @NotNull
    private final List items;

    private DropResult(@NotNull List items) {
        this.items = items;
    }

    /** A drag of the given nodes; the list is copied. */
    @NotNull
    public static DropResult of(@NotNull List items) {
        // The copy is wrapped read-only, so the items stay fixed when the caller's list changes.
        return items.isEmpty() ? EMPTY : new DropResult(Collections.unmodifiableList(new ArrayList(items)));
    }

    @NotNull
    public List getItems() {
        return items;
    }
}
