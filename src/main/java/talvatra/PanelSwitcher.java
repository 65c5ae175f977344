package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The panel host of the project window: its panes by id, built as they are added, one of them shown at a time over the whole area. */
public final class PanelSwitcher {
    @NotNull
    private final SwitchPanel control;
    private final Map panels = new LinkedHashMap();

    public PanelSwitcher(@NotNull Composite parent) {
        this.control = new SwitchPanel(parent);
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    /** Builds the pane's control in the host, hidden until the pane is selected; a pane of the same id replaces the former one. */
    public void addPanel(@NotNull PaneItem panel) {
        Control old = (Control) panels.remove(panel.getId());
        if (old != null && !old.isDisposed()) {
            old.dispose();
        }
        Control created = panel.createControl(control);
        created.setVisible(false);
        panels.put(panel.getId(), created);
    }

    /** Shows the pane of the given id and hides the others; an id no pane has shows none. */
    public void select(@NotNull String id) {
        control.show((Control) panels.get(id));
    }

    /** Disposes the panes' controls and the host. */
    public void dispose() {
        panels.clear();
        if (!control.isDisposed()) {
            control.dispose();
        }
    }
}
