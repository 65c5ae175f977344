/*
 * Builds the property editing panel: a checkable table of PropertyItems, optionally placed beside
 * a history view in a sash. createControl builds the table, and the history view when setContent
 * was true, then pre-selects the most relevant item. The table adapter calls back through
 * ItemListHandler and CompletionHandler. chooseItem opens an add dialog that records the new
 * property in the history before passing it on, and applyItem opens an edit dialog. getItems and
 * getItemsView read the model created in createTable, so createControl must run first.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertiesPanel2 implements CompletionHandler, ItemListHandler
{
    /**
     * Seeds the editable list that createTable builds.
     */
    private final Collection targets;
    private final String title;
    private final ContentSource contentSource;
    private final NodeKindType baseInfo;
    private final PropertyHistoryHolder history;
    private final DialogDisplayer frame;
    /**
     * Set only when setContent is true. Whether it is set decides between the sash layout and a
     * bare table, and whether updateHistory and getCleanup do anything.
     */
    private PropertyHistoryView historyModel;

    private CheckList treeView;
    private SWTListAdapter model;
    private TableViewerAdapter tableViewer;
    /**
     * Stays null when no content source was given, and the add and edit dialogs then receive null.
     */
    private PropertySource propertySource;

    public PropertiesPanel2(@NotNull Collection targets, @NotNull String title, @Nullable ContentSource contentSource, @NotNull NodeKindType baseInfo, @NotNull PropertyHistoryHolder history, boolean setContent, @NotNull DialogDisplayer frame)
    {
		if (targets == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		if (title == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
		}
		if (baseInfo == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "3" }));
		}
		if (history == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "4" }));
		}
		if (frame == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "6" }));
		}
		this.targets = targets;
        this.title = title;
        this.contentSource = contentSource;
        this.baseInfo = baseInfo;
        this.history = history;

        this.frame = frame;

        if (setContent) {
            this.historyModel = new PropertyHistoryView(history);
        }
    }

    @Override
    public EditableItemList getItems() {
        return this.model.getItems();
    }

    @Override
    public void updateHistory()
    {
        if (this.historyModel != null)
        {
            PropertyItem status = (PropertyItem)this.tableViewer.getList().getSelectedItem();
            this.historyModel.showHistory(status);
        }
    }

    public void chooseItem(ListEditor owner, PropertyItem currentStatus, ItemConsumer consumer)
    {
        // Only the add dialog gets the recent properties; the edit dialog in applyItem gets an
        // empty list.
        final List recentProperties = this.history.getHistory().getProperties();
        SvnPropertyEditDialog dialog = new SvnPropertyEditDialog(false, this.title, recentProperties, this.baseInfo, this.propertySource,
                this.frame);
        dialog.openForAdd(getItems(), new ItemConsumer()
        {
            public void consume(Object o) {
                PropertyItem status = (PropertyItem)o;
                // The property is recorded before the caller's consumer runs, so the history
                // already holds it at that point.
                PropertiesPanel2.this.history.getHistory().recordHistory(status);

                consumer.consume(status);
            }
        });
    }

    public void applyItem(PropertyItem item, ListEditor owner, Runnable updater)
    {
        SvnPropertyEditDialog dialog = new SvnPropertyEditDialog(true, this.title, Collections.emptyList(), this.baseInfo, this.propertySource, this.frame);
        dialog.openForEdit(item, getItems(), updater);
    }

    public static void selectPreferred(@NotNull CheckList searcher)
    {
		if (searcher == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		// An empty list selects nothing.
		PropertyItem status = findPreferred(searcher.getItems());
        if (status != null) {
            searcher.select(status);
        }
    }

    // Picks the first item whose change state ranks highest.
    @Nullable
    private static PropertyItem findPreferred(List items)
    {
        PropertyItem preferred = null;
        // The preferred == null test lets the first item in, and the strict comparison keeps the
        // earlier item on a tie. For example, ADDED, MODIFIED, MODIFIED picks the second item,
        // with weight 3.
        int preferredWeight = 0;
        for (PropertyItem status : (List<PropertyItem>)items)
        {
            int weight = priority(ChangeState.of(status));
            if (preferred == null || preferredWeight < weight)
            {
                preferred = status;
                preferredWeight = weight;
            }
        }

        return preferred;
    }

    private static int priority(ChangeState scenario)
    {
        if (scenario == ChangeState.MODIFIED) {
            return 3;
        }
        if (scenario == ChangeState.ADDED) {
            return 2;
        }
        if (scenario == ChangeState.DELETED) {
            return 1;
        }

        return 0;
    }

    public Collection getItemsView()
    {
        // A read-only view over the live model list, so it reflects later edits.
        return Collections.unmodifiableList(this.model.getItems());
    }

    @NotNull
    public Cleanup getCleanup()
    {
        // Without a history view the cleanup is a no-op lambda, so callers can always run it.
        Cleanup cleanup = this.historyModel != null ? this.historyModel.getCleanup() : () -> {};
		if (cleanup == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
		}
		return cleanup;
    }

    public Control createControl(Composite parent)
    {
        if (this.historyModel == null)
        {
            return createTable(parent);
        }

        SashPanel sash = SwtUtil.createSash(parent);
        sash.setRatio(0.2D);

        createTable(sash);
        this.historyModel.createControl(sash);

        // Pre-selection happens only in the sash layout; the bare-table path returns before
        // reaching it.
        selectPreferred(this.treeView);
        return sash;
    }

    private Control createTable(Composite parent)
    {
        Composite composite = SwtUtil.createComposite(parent);

        this.treeView = new CheckList(true, composite);
        this.treeView.addColumn(new StatusComparator());

        this.treeView.addColumn(new StatusStringComparator());
        this.treeView.addColumn(new PropertyValueFormatter(Strings.valueTitle()));
        this.treeView.addColumn(new BaseValueColumn(Strings.baseValueTitle()));
        this.treeView.setPreferredSize(new Point(250, 100));
        // The table starts sorted by the StatusComparator column.
        this.treeView.setSortColumns(new SortColumn[] { new SortColumn(StatusComparator.name, false) });

        this.model = new SWTListAdapter(this.treeView);

        this.model.setItems(new EditableItemList(this.targets));

        // Passing this makes the panel the owner that the remove, rename and revert actions cast
        // to ItemListHandler to reach getItems.
        this.tableViewer = new TableViewerAdapter(this.model, this);
        this.tableViewer.setRemoveAction(new RemoveItemsAction(this.tableViewer));

        RenameItemAction action = new RenameItemAction(this.tableViewer);
        this.tableViewer.setEditAction(action);

        this.treeView.addSelectionListener((Runnable) this::onChanged);

        if (this.contentSource != null) {
            // The source shares the live item list, so its keyword and property lookups see edits
            // made in the table.
            this.propertySource = new PropertySource(this.contentSource, this.model.getItems());
        }

        // The revert action is the only extra action handed to the table control.
        Control tableControl = this.tableViewer.createControl(Collections.singletonList(new ChangedItemsFilter(this.tableViewer)), composite);

        OptionsModel options = OptionsModel.create();
        this.tableViewer.setOptions(options);
        options.activate();

        ListEditor.install(this.treeView.getControl(), tableControl);

        return composite;
    }

    /**
     * These bridge the untyped handler calls to the typed overloads by casting; an argument that
     * is not a PropertyItem fails with a ClassCastException.
     */
    @Override
    public void applyItem(Object o, ListEditor owner, Runnable updater)
    {
        applyItem((PropertyItem)o, owner, updater);
    }

    @Override
    public void chooseItem(ListEditor owner, Object o, ItemConsumer consumer)
    {
        chooseItem(owner, (PropertyItem)o, consumer);
    }
}
