package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The kind of item the focused pane of a window shows, with listeners told of each change. */
public final class ItemKindSource implements FocusTracker {
    private final List listeners = new CopyOnWriteArrayList();
    @Nullable
    private volatile String kind;

    /** The key of the focused pane, or null before any pane had the focus. */
    @Override
    @Nullable
    public String getKind() {
        return kind;
    }

    /** Called by a pane when it gains the focus; listeners hear of it only when the kind changes. */
    public void setKind(@Nullable String kind) {
        if (kind == null ? this.kind == null : kind.equals(this.kind)) {
            return;
        }
        this.kind = kind;
        for (Object listener : listeners) {
            ((FocusChangeListener) listener).focusedComponentChanged();
        }
    }

    @Override
    public void addListener(@NotNull FocusChangeListener listener) {
        listeners.add(listener);
    }
}
