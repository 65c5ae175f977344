package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What a tree sync of the directory info view works with: the items' children, ordered by the text the converter shows. */
public final class ViewSyncContext {
    @NotNull
    private final ValueConverter converter;
    @NotNull
    private final SyncCallback callback;

    public ViewSyncContext(@NotNull ValueConverter converter, @NotNull SyncCallback callback) {
        this.converter = converter;
        this.callback = callback;
    }

    /** The children of the item, sorted by their text. */
    @NotNull
    public List childrenOf(@NotNull Object item) {
        // Sorts a copy, so the list from the callback stays in its own order.
        List children = new ArrayList(callback.getChildren(item));
        Collections.sort(children, this::compare);
        return children;
    }

    /** Orders two items by the text they are shown with. */
    public int compare(@NotNull Object item1, @NotNull Object item2) {
        // Uses String.compareTo, which is case-sensitive by UTF-16 code unit: "Zeta" sorts before
        // "alpha" because 'Z' is 90 and 'a' is 97.
        return converter.getText(item1).compareTo(converter.getText(item2));
    }
}
