package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The nodes a drag from a repository view carries; NONE when the selection may not be dragged. */
public final class DropAction {
    public static final DropAction NONE = new DropAction(Collections.emptyList());

    private final List items;

    private DropAction(@NotNull List items) {
        this.items = items;
    }

    /** A drag of the given nodes; the list is copied. */
    @NotNull
    public static DropAction of(@NotNull List items) {
        // Every empty list yields NONE itself, so callers may test for NONE by identity. Later
        // changes to the argument don't reach the copy.
        return items.isEmpty() ? NONE : new DropAction(Collections.unmodifiableList(new ArrayList(items)));
    }

    @NotNull
    public List getItems() {
        return items;
    }
}
