package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Knows which pane of a window has the focus, by the pane's id ("directories", "files", ...), and tells listeners when it changes. */
public interface FocusTracker {
    /** The id of the focused pane, or null before any pane had the focus. */
    @Nullable
    String getKind();

    void addListener(@NotNull FocusChangeListener listener);

    /**
     * Another name for getKind, and also null before any pane had the focus.
     */
    @Nullable
    default String getFocusedComponentId() {
        return getKind();
    }
}
