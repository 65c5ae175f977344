package talvatra;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The kind of item the focused pane of a window shows, with listeners told of each change. */
public final class ItemKindSource implements FocusTracker {
    /**
     * Copy-on-write, so a listener added while setKind is notifying does not break the loop; it
     * hears only later changes.
     */
    private final List listeners = new CopyOnWriteArrayList();
    /**
     * Volatile, so getKind sees the latest kind even on a thread other than the one that sets it.
     */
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
        // Null-safe equality: focus moving between controls of the same pane notifies no one.
        if (kind == null ? this.kind == null : kind.equals(this.kind)) {
            return;
        }
        this.kind = kind;
        for (Object listener : listeners) {
            ((FocusChangeListener) listener).focusedComponentChanged();
        }
    }

    /**
     * Makes the kind the focused one whenever one of the pane's controls or their children gains
     * the focus; elements of the sets that are not controls take no focus and are passed over.
     */
    public void register(@NotNull Object pane, @NotNull String kind, @NotNull Set controls, @NotNull Set moreControls) {
        for (Object control : controls) {
            trackFocus(control, kind);
        }
        for (Object control : moreControls) {
            trackFocus(control, kind);
        }
    }

    private void trackFocus(Object control, String kind) {
        if (!(control instanceof Control)) {
            return;
        }
        ((Control) control).addListener(SWT.FocusIn, event -> setKind(kind));
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                trackFocus(child, kind);
            }
        }
    }

    @Override
    public void addListener(@NotNull FocusChangeListener listener) {
        listeners.add(listener);
    }
}
