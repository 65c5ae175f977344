/*
 * Builds and holds the filter field shown above a check-list table and connects its text handling,
 * state handling and search-icon menu. The constructor only stores owner, spec, column and table.
 * createControl creates filterView and textHandler, so it must run before reset, refilter or
 * getFilterResult, which all use those fields. Filters passed to addFilter collect in a
 * package-visible list. The handlers and ChildItemsWriter receive this panel itself.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FilterPanel implements Resettable {
    private final FilterFactory filterFactory;
    final FilterOwner owner;
    private final FilterSpec filterSpec;
    final LogGraphColumn column;
    final CheckList table;
    final List filters;
    private FilterView filterView;
    private FilterTextHandler textHandler;

    public static boolean matchesFilter(@Nullable String pattern, @NotNull TextMatcher matcher) {
        // A null pattern gives false without calling the matcher.
        return pattern != null && matcher.doesMatch(pattern);
    }

    public FilterPanel(@NotNull FilterOwner owner, @NotNull FilterSpec filterSpec, @NotNull LogGraphColumn column
  , @NotNull CheckList table) {
        this.filterFactory = FilterFactory.create();
        this.filters = new ArrayList<>();
        this.owner = owner;
        this.filterSpec = filterSpec;
        this.column = column;
        this.table = table;
    }

    @Override
    public void reset() {
        // filterView is created only in createControl, so that method must have run first.
        this.filterView.reset();
    }

    public void addFilter(@NotNull Filter filter) {
        this.filters.add(filter);
    }

    public Control createControl(@NotNull Composite parent) {
        Control control = this.filterFactory.createPanel("Filter", true, 200, parent);
        // The factory is given the table's source after the panel is created, so the field it
        // filters is tied to this table.
        this.filterFactory.setTable(this.table.getSource());
        this.textHandler = new FilterTextHandler(this);
        FilterStateHandler filterStateHandler = new FilterStateHandler(this);
        // The view gets the same text handler that refilter uses, so both work through a single
        // handler.
        this.filterView = new DefaultFilterView(this.textHandler, this.filterFactory, this.table, filterStateHandler);
        this.filterView.setFilterSpec(this.filterSpec);
        // A click on the search icon opens the filter menu of the field choices, filled afresh each time.
        final org.eclipse.swt.widgets.Text field = this.filterFactory.getField();
        final org.eclipse.swt.widgets.Menu menu = new org.eclipse.swt.widgets.Menu(field);
        // The menu's items are rebuilt each time it is shown, by a new ChildItemsWriter writing
        // into a fresh SubmenuBuilder.
        menu.addListener(org.eclipse.swt.SWT.Show, event -> new ChildItemsWriter(this).writeChildren(new SubmenuBuilder(false, menu)));
        field.addListener(org.eclipse.swt.SWT.DefaultSelection, event -> {
            if (event.detail == org.eclipse.swt.SWT.ICON_SEARCH) {
                // The menu opens at the field's lower-left corner: toDisplay turns (0, field
                // height) into display coordinates.
                menu.setLocation(field.toDisplay(0, field.getSize().y));
                menu.setVisible(true);
            }
        });
        return control;
    }

    /** Filters the rows again with the current text, as after the rows were rebuilt; the control must exist. */
    public void refilter() {
        this.textHandler.apply();
    }

    public Action getFilterResult() {
        // Needs createControl to have run, because filterView is created only there.
        return this.filterView.getAction();
    }
}
