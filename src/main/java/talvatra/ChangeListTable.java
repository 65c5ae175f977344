/*
 * Shows the items of a DiffModel in a single-select table and builds a compare item for the chosen
 * one, beside a menu of comparison options. The diffModel field is assigned only in setSelection,
 * so findNextSelectable, refreshSelection(true) and createCompareItem depend on a prior
 * setSelection call. setSelection always records the new model but applies the selection to the
 * table only while the context is active. createControl lays out the table and the options menu
 * with a GridBuilder. The options come from the commit session's preview options, and every action
 * that has a shortcut is bound on this table.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ChangeListTable extends AbstractDiffTable {
    private final CommitSessionApi model;
    private final WorkingCopyHolder settings;
    private final ChangeContext context;
    /**
     * Assigned only by setSelection and read by the methods that need the current model.
     */
    private DiffModel diffModel;

    public ChangeListTable(@NotNull ChangeContext context, CommitSessionApi model, WorkingCopyHolder settings) {
        super(false, model.getStatusService(), model.getLogService());
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            this.context = context;
            this.model = model;
            this.settings = settings;
        }
    }

    @Override
    protected DiffItem findNextSelectable(int step) {
        // The search starts from the model's current item, not from the table's selection.
        List items = this.diffModel.getItems();
        int currentIndex = items.indexOf(this.diffModel.getCurrentItem());
        // A null current item, or one that is no longer in the list, makes indexOf return -1, so
        // there is nothing to step from.
        if (currentIndex < 0) {
            return null;
        } else {
            // Walks from the current index by step for as long as MathUtil.inRange accepts the
            // index against 0 and items.size() - 1. For example, with 5 items, current index 3 and
            // step 1, only index 4 is tried. With current index 2 and step -1, indexes 1 and then
            // 0 are tried.
            for (int index = currentIndex + step; MathUtil.inRange(0L, index, items.size() - 1); index += step) {
                DiffItem item = (DiffItem) items.get(index);
                if (this.diffModel.isSelectable(item)) {
                    // The found item is marked selected in the model before it is returned, so the
                    // model's current item follows the navigation.
                    this.diffModel.markSelected(item);
                    return item;
                }
            }

            return null;
        }
    }

    @Override
    public boolean allowsMultiSelect() {
        // The table allows single selection only, which matches findNextSelectable's use of one
        // current item.
        return false;
    }

    /**
     * The provider takes the session's editor factory as its reader, the revision from the working
     * copy settings, and the diffModel held at this moment, which it then queries on every
     * compare.
     */
    @NotNull
    protected CompareItem createCompareItem(@NotNull DiffItem item) {
        if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            ItemDiffProvider compareItem = new ItemDiffProvider(item, this.model.getEditorFactory(), this.settings.getRevision(), this.diffModel);
            if (compareItem == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
            } else {
                return compareItem;
            }
        }
    }

    /**
     * Two items count as the same when their getInfo paths are equal, even if they are different
     * objects. The Object overload further down casts to DiffItem and delegates here.
     */
    protected boolean sameItem(@NotNull DiffItem first, @NotNull DiffItem second) {
        if (first == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (second == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            return first.getInfo().equals(second.getInfo());
        }
    }

    /**
     * Passing true reapplies the model's current item with SHOW. Passing false clears the
     * selection exactly as clearSelection does.
     */
    public void refreshSelection(boolean show) {
        if (show) {
            this.applySelection(this.diffModel.getCurrentItem(), SelectionMode.SHOW);
        } else {
            this.applySelection(null, SelectionMode.NONE);
        }

    }

    public void clearSelection() {
        this.applySelection(null, SelectionMode.NONE);
    }

    public void setSelection(DiffItem item, DiffModel diffModel) {
        // Item identity is compared by reference against the table's selection, and the model by
        // instance. For example, the same item paired with a new model object still counts as a
        // change and replaces the stored model.
        boolean changed = this.getSelectedItem() != item || this.diffModel != diffModel;
        if (changed) {
            this.diffModel = diffModel;
            // While the context is inactive the model is still swapped, but the table's selection
            // is left unchanged.
            if (this.context.isActive()) {
                this.applySelection(item, SelectionMode.SHOW);
            }
        }

    }

    public Composite createControl(Composite parent) {
        Composite container = SwtUtil.newComposite(parent);
        Composite table = this.createTable(container, (TableCustomizer) null);
        // Only the table control gets ColumnLayout data. The options control is placed by the grid
        // builder alone.
        this.getTableControl().setLayoutData(new ColumnLayout());
        Control options = this.createOptionsControl(container);
        GridBuilder builder = GridBuilder.of(container);
        builder.noMargins();
        builder.fillAll();
        // The table's column takes the width the options leave.
        builder.fillColumn();
        builder.noSpacing();
        builder.layoutAll();
        builder.add(table, 0, 0);
        builder.add(options, 0, 2);
        return container;
    }

    /**
     * Each call returns a new runnable that resets this table's selection with mode NONE.
     */
    public Runnable createResetRunnable() {
        return new ResetRunnable(this);
    }

    private Control createOptionsControl(Composite parent) {
        // The same options store backs both the built actions and the visitor applied after them.
        BooleanStore options = this.model.asCommitInterface().getPreviewOptions();
        ActionGroup actions = this.buildOptions(options);
        // Once buildOptions has filled the group, every action is visited once more by an
        // ActionVisitorImpl built on the session logger and the options.
        this.applyOptions(actions, new ActionVisitorImpl(this.model.getLogger(), options));
        // The menu shows six of the group's actions. Any others that Actions.install adds are
        // still reachable through their shortcuts bound below.
        Control control = MenuContainer.build(parent, (menu) -> {
            menu.add(actions.getAction(Actions.IGNORE_CASE));
            menu.add(actions.getAction(Actions.IGNORE_LINE_ENDINGS));
            menu.add(actions.getAction(ActionSpec.SHOW_LINE_NUMBERS));
            // The three whitespace ignore actions are grouped in a submenu under the whitespace
            // icon.
            menu.addSubmenu(Icons.whitespace(), "Whitespace Options", (submenu) -> {
                submenu.add(actions.getAction(Actions.IGNORE_LEADING_WHITESPACE));
                submenu.add(actions.getAction(Actions.IGNORE_TRAILING_WHITESPACE));
                submenu.add(actions.getAction(Actions.IGNORE_INNER_WHITESPACE));
            });
        });
        // Shortcuts are bound for every action in the group, not only for those placed in the
        // menu.
        Iterator iterator = actions.getAll().iterator();

        while (iterator.hasNext()) {
            Action action = (Action) iterator.next();
            Shortcut shortcut = action.getShortcut();
            // Actions without a shortcut are skipped.
            if (shortcut != null) {
                this.bindShortcut(action, shortcut);
            }
        }

        return control;
    }

    private ActionGroup buildOptions(ActionOptions options) {
        ActionGroup actions = new ActionGroup();
        this.applyOptions(actions, options);
        // Actions.install registers its actions against both the table control and its model
        // before the line-numbers action is added for this view id.
        Actions.install(this.getTableControl(), this.getTableModel(), actions, options);
        actions.add(ActionSpec.SHOW_LINE_NUMBERS, this.getViewId(), options);
        return actions;
    }

    private void applyOptions(ActionGroup actions, ActionVisitor visitor) {
        Iterator iterator = actions.getAll().iterator();

        while (iterator.hasNext()) {
            Action action = (Action) iterator.next();
            visitor.visit(action);
        }

    }

    /**
     * Bridge for the superclass's untyped signature. It checks for null and then casts, so an
     * argument that is not a DiffItem fails with ClassCastException.
     */
    @Override
    protected boolean sameItem(@NotNull Object first, @NotNull Object second) {
        if (first == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (second == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            return this.sameItem((DiffItem) first, (DiffItem) second);
        }
    }

    /**
     * Untyped bridge to the DiffItem overload, with the same null checks and cast.
     */
    @Override
    @NotNull
    protected CompareItem createCompareItem(@NotNull Object item) {
        if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            CompareItem compareItem = this.createCompareItem((DiffItem) item);
            if (compareItem == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
            } else {
                return compareItem;
            }
        }
    }
}
