package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A pane of the project window made of a header row (filters and tools) over a table; its
 * selection keys come from two sources, the table's and the window's.
 */
abstract class PanelBase extends ViewPanel {

    protected PanelBase(String key, String label, ItemKindSource kindSource) {
        super(key, label, kindSource);
    }

    /** The header row above the table. */
    @NotNull
    protected abstract Control createPanelContents(@NotNull Composite parent);

    /** The table of the pane. */
    @NotNull
    protected abstract Control createTableContents(@NotNull Composite parent);

    /** The selection keys of the table. */
    protected abstract Set getFirstSelection();

    /** The selection keys the window adds. */
    protected abstract Set getSecondSelection();

    @Override
    @NotNull
    protected Control createToolbar(@NotNull Composite composite) {
        return createPanelContents(composite);
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite composite) {
        return createTableContents(composite);
    }

    @Override
    protected Set getSelectionKeys() {
        // LinkedHashSet keeps the table's keys first, in their order, and drops repeats. For
        // example, {a, b} and {b, c} give a, b, c.
        Set keys = new LinkedHashSet(getFirstSelection());
        keys.addAll(getSecondSelection());
        return keys;
    }
}
