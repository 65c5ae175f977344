package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The pane beside a property table that lists the values recently set for the selected property, newest first. */
final class PropertyHistoryView {
    @NotNull
    private final PropertyHistoryHolder history;
    @Nullable
    private List list;
    @Nullable
    private String shownName;

    PropertyHistoryView(@NotNull PropertyHistoryHolder history) {
        this.history = history;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        List created = new List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
        list = created;
        // Shows the history of a property chosen before the control existed.
        fill();
        return created;
    }

    /** Lists the recent values of the property; null (no selection) empties the pane. */
    public void showHistory(@Nullable PropertyItem property) {
        shownName = property != null ? property.getName() : null;
        fill();
    }

    /** Fills the pane again when the history may have changed. */
    @NotNull
    public Cleanup getCleanup() {
        // The refill is handed to Environment.runInUi because the list is an SWT widget and must
        // be touched on its UI thread.
        return () -> Environment.runInUi(this::fill);
    }

    private void fill() {
        if (list == null || list.isDisposed()) {
            return;
        }
        list.removeAll();
        // With no property chosen, the pane stays empty.
        if (shownName == null) {
            return;
        }
        for (Iterator it = history.getHistory().getProperties().iterator(); it.hasNext(); ) {
            PropertyValue value = (PropertyValue) it.next();
            // Values without text are skipped. The order is the order the history holder gives.
            if (shownName.equals(value.getName()) && value.getTextValue() != null) {
                list.add(value.getTextValue());
            }
        }
    }
}
