package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The panel host of the project window: its panes by id, built as they are added; it shows either the window's arrangement of the panes (id "main") or one pane the arrangement leaves out over the whole area. */
public final class PanelSwitcher {
    @NotNull
    private final SwitchPanel control;
    /**
     * Pane controls by id, in the order they were added. Re-adding an id moves it to the end,
     * since the old entry is removed first.
     */
    private final Map panels = new LinkedHashMap();
    /** The id that selects the arrangement rather than a single pane. */
    private static final String ARRANGEMENT = "main";
    /** The panes in the rows and columns of the window's layout; null before a layout is set. */
    @Nullable
    private SashForm arrangement;
    @Nullable
    private String selected;

    public PanelSwitcher(@NotNull Composite parent) {
        this.control = new SwitchPanel(parent);
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    /** Builds the pane's control in the host, hidden until the pane is selected; a pane of the same id replaces the former one. */
    public void addPanel(@NotNull PaneItem panel) {
        // Removed before disposing, so the map never holds a disposed control under the id.
        Control old = (Control) panels.remove(panel.getId());
        if (old != null && !old.isDisposed()) {
            old.dispose();
        }
        Control created = panel.createControl(control);
        // Stays hidden until select or setLayout shows it.
        created.setVisible(false);
        panels.put(panel.getId(), created);
    }

    /** Shows the arrangement for "main" or a pane in it, else the pane of the given id alone; an id no pane has shows none. */
    public void select(@NotNull String id) {
        // Kept so setLayout can show the same choice again after rebuilding.
        selected = id;
        Control target = (Control) panels.get(id);
        // && binds tighter than ||: "main", or a known pane that now sits in the arrangement,
        // selects the whole arrangement. An unknown id leaves target null, and so does "main"
        // before any layout is set.
        if (ARRANGEMENT.equals(id) || target != null && target.getParent() != control) {
            target = arrangement;
        }
        control.show(null);
        control.show(target);
    }

    /**
     * Arranges the panes as the layout says: the top level in rows, nested arrangements alternating
     * between columns and rows, each pane with its weight and shown or hidden; panes the layout does
     * not name stay single panes.
     */
    public void setLayout(@NotNull LayoutSpec layout) {
        SashForm old = arrangement;
        // Built while the old arrangement still exists, so named panes move straight from it into
        // the new one.
        arrangement = build(control, layout, SWT.VERTICAL);
        arrangement.setVisible(false);
        for (Object pane : panels.values()) {
            Control paneControl = (Control) pane;
            // Panes still inside the old arrangement go back to the host before it is disposed.
            // SWT disposes a composite's children with it, which would destroy them.
            if (!paneControl.isDisposed() && paneControl.getParent() != control && !isIn(paneControl, arrangement)) {
                paneControl.setParent(control);
                paneControl.setVisible(false);
            }
        }
        if (old != null && !old.isDisposed()) {
            old.dispose();
        }
        // Reselects so the new arrangement is shown in place of the disposed one.
        if (selected != null) {
            select(selected);
        }
    }

    /** Builds one level of the arrangement and moves the panes it names into it. */
    @NotNull
    private SashForm build(@NotNull Composite parent, @NotNull LayoutSpec layout, int orientation) {
        SashForm sash = new SashForm(parent, orientation | SWT.SMOOTH);
        // Sized for every entry, but panes without a live control are skipped, so only the first
        // count slots may be used.
        int[] weights = new int[layout.getPanes().size() + layout.getChildren().size()];
        int count = 0;
        for (LayoutSpec.Pane pane : layout.getPanes()) {
            Control paneControl = (Control) panels.get(pane.getId());
            if (paneControl != null && !paneControl.isDisposed()) {
                paneControl.setParent(sash);
                paneControl.setVisible(pane.isVisible());
                // Zero or negative weights become 1.
                weights[count++] = Math.max(1, pane.getWeight());
            }
        }
        for (LayoutSpec child : layout.getChildren()) {
            // Levels alternate: rows at the top, then columns, then rows again.
            SashForm nested = build(sash, child, orientation == SWT.VERTICAL ? SWT.HORIZONTAL : SWT.VERTICAL);
            boolean visible = false;
            // A SashForm's children include its Sash dividers, and only panes and nested forms
            // count. A level with nothing visible is itself hidden.
            for (Control shown : nested.getChildren()) {
                visible |= !(shown instanceof Sash) && shown.getVisible();
            }
            nested.setVisible(visible);
            weights[count++] = Math.max(1, weightOf(child));
        }
        // setWeights needs exactly one weight per control, so the array is cut to the slots
        // filled.
        int[] used = new int[count];
        System.arraycopy(weights, 0, used, 0, count);
        sash.setWeights(used);
        return sash;
    }

    /** The weight of a nested arrangement: the sum of its panes' and its own nested arrangements' weights. */
    private static int weightOf(@NotNull LayoutSpec layout) {
        // Example: panes of weight 2 and 3 plus a nested level summing 5 give 10. Single weights
        // are not raised to 1 here; only the caller raises the total.
        int weight = 0;
        for (LayoutSpec.Pane pane : layout.getPanes()) {
            weight += pane.getWeight();
        }
        for (LayoutSpec child : layout.getChildren()) {
            weight += weightOf(child);
        }
        return weight;
    }

    private static boolean isIn(@NotNull Control child, @NotNull Composite ancestor) {
        // Walks up every parent, so panes nested at any depth count.
        for (Composite parent = child.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Disposes the panes' controls and the host. */
    public void dispose() {
        // Disposing the host also disposes every control inside it, the arrangement included.
        panels.clear();
        if (!control.isDisposed()) {
            control.dispose();
        }
    }
}
