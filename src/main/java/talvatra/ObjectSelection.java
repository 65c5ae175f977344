package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A live view of the rows selected in a realm list: always the current selection, with change notification. */
public final class ObjectSelection {
    private final RealmSource source;

    private ObjectSelection(RealmSource source) {
        this.source = source;
    }

    @NotNull
    public static ObjectSelection of(@NotNull RealmSource source) {
        return new ObjectSelection(source);
    }

    public int getCount() {
        // Reads the source each time, so the count always matches the current selection.
        return source.getSelectedItems().size();
    }

    /** A copy of the selected rows, in selection order. */
    @NotNull
    public List getSelectedItems() {
        // Copied so callers may change the list without touching the source.
        return new ArrayList(source.getSelectedItems());
    }

    public void addListener(@NotNull Runnable listener) {
        source.addSelectionListener(listener);
    }
}
