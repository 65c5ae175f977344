package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The rows of the log window's revision table, taken from the log model: with the filter action on, only the revisions related to the shown location (and the revisions above them); the searched fields come from the filter columns. The selected row is passed to the listeners. */
final class FilterDataSource implements DataSource {
    private final LogTreeModel model;
    private final CheckList table;
    private final List listeners = new ArrayList();
    private final Action filterAction;
    private List rows = new ArrayList();

    FilterDataSource(@NotNull LogTreeModel model, @NotNull ColorPalette palette, @NotNull CheckList table, @NotNull ColumnsConfigurer configurer) {
        this.model = model;
        this.table = table;
        ColumnBuilder columns = new ColumnBuilder();
        configurer.configure(columns);
        for (Iterator it = columns.getColumns().iterator(); it.hasNext(); ) {
            table.addAction(it.next());
        }
        table.addSelectionListener((Runnable) this::fireSelection);
        filterAction = new Action(Localizer.localize("Filter Revisions")) {
            @Override
            protected void perform() {
                setSelected(!isSelected());
                model.setHideUnrelated(isSelected());
            }
        };
        filterAction.setToggle(true);
        filterAction.setSelected(model.isHideUnrelated());
    }

    @Override
    @NotNull
    public List getRows() {
        return new ArrayList(rows);
    }

    @Override
    public void addListener(@NotNull DataListener listener) {
        listeners.add(listener);
    }

    /** Takes the rows from the model again, shows them keeping the selected row, and tells the listeners. */
    @Override
    public void refresh() {
        Object selected = table.getSelectedItem();
        rows = model.search(null, false);
        table.setItems(new ArrayList(rows));
        if (selected != null && rows.contains(selected)) {
            table.select(selected);
        }
        fireSelection();
    }

    /** The action that turns the filter on and off. */
    @Override
    @Nullable
    public Action getSelection() {
        return filterAction;
    }

    /** Registers the fields the filter columns search (author and message), searched unless set otherwise. */
    @Override
    public void configure(@NotNull FilterSettings config) {
        config.register("author", true, true);
        config.register("message", true, true);
    }

    private void fireSelection() {
        DataEvent event = new DataEvent(this, table.getSelectedItem());
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            ((DataListener) it.next()).onDataChanged(event);
        }
    }
}
