package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The rows of the log window's revision table, taken from the log model: only the revisions whose author or message (as the filter columns choose) match the text of the filter field, with the revisions above them. The selected row is passed to the listeners. */
final class FilterDataSource implements DataSource {
    private final LogTreeModel model;
    private final CheckList table;
    private final List listeners = new ArrayList();
    private final Action filterAction;
    /** The searched fields (author, message) the filter columns offer. */
    private final List fields;
    private List rows = new ArrayList();
    @Nullable
    private String pattern;
    @Nullable
    private Text field;

    FilterDataSource(@NotNull LogTreeModel model, @NotNull ColorPalette palette, @NotNull CheckList table, @NotNull ColumnsConfigurer configurer) {
        this.model = model;
        this.table = table;
        ColumnBuilder columns = new ColumnBuilder();
        configurer.configure(columns);
        // The same columns serve as the table's actions and as the menu under the search icon.
        fields = columns.getColumns();
        for (Iterator it = columns.getColumns().iterator(); it.hasNext(); ) {
            table.addAction(it.next());
        }
        table.addSelectionListener((Runnable) this::fireSelection);
        filterAction = new Action(Localizer.localize("Filter Revisions")) {
            @Override
            protected void perform() {
                if (field != null && !field.isDisposed()) {
                    field.setFocus();
                    field.selectAll();
                }
            }
        };
    }

    /** The filter panel's search field: as it is typed, only the revisions whose searched fields match the text are shown. */
    void bindField(@NotNull Text field) {
        this.field = field;
        field.addListener(SWT.Modify, event -> {
            // Surrounding blanks are ignored, and a field holding only blanks sets the pattern to
            // null.
            String text = field.getText().trim();
            pattern = text.isEmpty() ? null : text;
            refresh();
        });
        field.addListener(SWT.DefaultSelection, event -> {
            // Other default selections, such as Enter, are ignored here; filtering already follows
            // every change of the text.
            if (event.detail == SWT.ICON_SEARCH) {
                // The search icon offers the fields searched, each on or off.
                SubmenuBuilder menu = new SubmenuBuilder(false, field);
                for (Iterator it = fields.iterator(); it.hasNext(); ) {
                    menu.addAction((Action) it.next());
                }
                // The menu opens just below the field, at its left edge.
                menu.getMenu().setLocation(field.toDisplay(0, field.getSize().y));
                menu.getMenu().setVisible(true);
            }
        });
    }

    @Override
    @NotNull
    public List getRows() {
        // A copy, so callers cannot change the rows kept here.
        return new ArrayList(rows);
    }

    @Override
    public void addListener(@NotNull DataListener listener) {
        listeners.add(listener);
    }

    /** Takes the rows from the model again, shows them keeping the selected row, and tells the listeners. */
    @Override
    public void refresh() {
        // The selection is read before setItems replaces the rows, and it is restored only if the
        // same row is still there.
        Object selected = table.getSelectedItem();
        rows = model.search(pattern, false);
        table.setItems(new ArrayList(rows));
        if (selected != null && rows.contains(selected)) {
            table.select(selected);
        }
        // Listeners are told even when the selection stayed the same or was dropped with its row.
        fireSelection();
    }

    /** The action that moves the focus into the filter field. */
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
        // Iterates over a copy, so a listener may add listeners while being told.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            ((DataListener) it.next()).onDataChanged(event);
        }
    }
}
