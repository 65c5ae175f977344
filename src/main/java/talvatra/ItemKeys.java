package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The id of the log table's default item, and its action: copying the selected rows as a plain-text table of the shown columns. */
final class ItemKeys {
    public static final ActionId DEFAULT = ActionId.of("copy-rows");

    private ItemKeys() {
    }

    /**
     * @param layout  the columns shown, in their order; when none is shown all columns are copied
     * @param columns all columns of the table
     */
    @NotNull
    static Action create(@NotNull CheckList table, @NotNull List layout, @NotNull List columns, @NotNull RowCache cache, @NotNull LayoutHelper helper, @NotNull DialogDisplayer displayer) {
        // An empty layout means no columns were picked, so every column of the table is copied, in
        // the table's order.
        return new CopyRows(table, layout.isEmpty() ? columns : layout, cache, helper);
    }

    private static final class CopyRows extends Action {
        private final CheckList table;
        private final List columns;
        private final RowCache cache;
        private final LayoutHelper helper;

        CopyRows(CheckList table, List columns, RowCache cache, LayoutHelper helper) {
            super("Copy");
            this.table = table;
            this.columns = columns;
            this.cache = cache;
            this.helper = helper;
        }

        @Override
        protected boolean isEnabled() {
            // Disabled once the table is disposed or has no selection, so perform never reads a
            // disposed control or runs with no rows.
            return super.isEnabled() && !table.isDisposed() && !table.getSelectedItems().isEmpty();
        }

        @Override
        protected void perform() {
            // Headers and row texts come from the same column list, so each copied row lines up
            // under the header row.
            String[] headers = new String[columns.size()];
            for (int i = 0; i < headers.length; i++) {
                headers[i] = ((ItemRenderer) columns.get(i)).getHeader();
            }
            List rows = new ArrayList();
            for (Iterator it = table.getSelectedItems().iterator(); it.hasNext(); ) {
                rows.add(cache.getTexts(it.next(), columns));
            }
            Clipboard.setText(helper.toText(headers, rows), table.getControl().getDisplay());
        }
    }
}
