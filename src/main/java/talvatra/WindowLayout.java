package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The frame parts of the repository browser around its columns: the menu bar (Repository: open,
 * refresh, close; View: column panel, tool tips), the button area with the status line and Close,
 * and the pane focus the tree reports to. Refresh waits while operations of the window run.
 */
final class WindowLayout {
    private final RepositoryBrowserWindow window;
    private final RepositoryBrowserModel model;
    private final ViewSettings options;
    private final RunnableQueue operations;
    /**
     * One presenter per layout, made with it and handed out by getPresenter.
     */
    private final ItemKindSource presenter = new ItemKindSource();
    @Nullable
    private MenuContainer menuContainer;
    private Action openAction;
    private Action refreshAction;
    private Action columnPanelAction;
    private Action toolTipsAction;
    private StatusLine statusLine;
    /**
     * Set by attach and cleared by dispose; null before attach and after dispose.
     */
    @Nullable
    private Menu menuBar;

    /**
     * Actions and widgets are made later by prepare, createButtonArea and attach; their fields
     * stay null until then.
     */
    WindowLayout(@NotNull RepositoryBrowserWindow window, @NotNull RepositoryBrowserModel model, @NotNull ViewSettings options,
                 @NotNull BrowserContext context, @NotNull RunnableQueue operations, @NotNull ColumnsView columns) {
        this.window = window;
        this.model = model;
        this.options = options;
        this.operations = operations;
    }

    /** Where the menu bar goes; null puts it on the window's own shell. */
    public void setMenuContainer(@Nullable MenuContainer menuContainer) {
        this.menuContainer = menuContainer;
    }

    /** Makes the window's actions; runs before the tree is given the presenter and column panel. */
    public void prepare() {
        openAction = new Action(Localizer.translate("Open Repository...")) {
            @Override
            protected void perform() {
                window.loadRepository();
            }
        };
        refreshAction = new Action(Localizer.translate("Refresh")) {
            @Override
            protected boolean isEnabled() {
                // Refresh is off while an operation of the window runs or no revision URL is
                // loaded.
                return super.isEnabled() && !operations.isBusy() && model.getRevisionUrl() != null;
            }

            @Override
            protected void perform() {
                model.getState().refreshTree();
                model.scheduleLoad();
            }
        };
        columnPanelAction = new Action(Localizer.translate("Show Column Panel")) {
            @Override
            protected void perform() {
                // The action flips its own toggle; the menu's tick follows the next time the menu
                // opens.
                setSelected(!isSelected());
                // While the column panel is hidden the tree lists the files itself; it reloads to show them.
                Action filesInTree = new RepositoryRefreshAction(model.getState().getPresenter());
                // Files go into the tree exactly when the panel is now hidden, the inverse of the
                // new selection.
                filesInTree.setChecked(!isSelected());
                filesInTree.execute();
            }
        };
        columnPanelAction.setToggle(true);
        // Starts shown, so isCollapsed is false until the user hides the panel.
        columnPanelAction.setSelected(true);
        toolTipsAction = new Action(Localizer.translate("Show Tool Tips")) {
            @Override
            protected void perform() {
                // The options hold the setting; the toggle is read back from them after flipping.
                options.setShowFileDirectoryToolTips(!options.isShowFileDirectoryToolTips());
                setSelected(options.isShowFileDirectoryToolTips());
            }
        };
        toolTipsAction.setToggle(true);
        // The first check state comes from the options, not from a fixed default.
        toolTipsAction.setSelected(options.isShowFileDirectoryToolTips());
    }

    /** Where the panes of the window report which kind of item has the focus. */
    @NotNull
    public ItemKindSource getPresenter() {
        return presenter;
    }

    /** True while the column panel is hidden. */
    public boolean isCollapsed() {
        // Needs prepare to have run; before that the action is null.
        return !columnPanelAction.isSelected();
    }

    /** The toggle that shows or hides the column panel. */
    @NotNull
    public Action getColumnPanel() {
        return columnPanelAction;
    }

    /** The status line on the left, Close on the right. */
    @NotNull
    public Control createButtonArea(@NotNull Shell shell) {
        Composite area = new Composite(shell, SWT.NONE);
        // Two columns of unequal width: the status line, then Close.
        GridLayout layout = new GridLayout(2, false);
        area.setLayout(layout);
        statusLine = new StatusLine(new Label(area, SWT.NONE));
        // The status label takes all spare width, which pushes Close to the right edge.
        statusLine.label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button close = new Button(area, SWT.PUSH);
        close.setText(Localizer.translate("Close"));
        close.addListener(SWT.Selection, event -> window.close());
        return area;
    }

    @NotNull
    public StatusLine getStatusLine() {
        // Null until createButtonArea has run.
        return statusLine;
    }

    /** Puts the menu bar in place once the window is open. */
    public void attach(@NotNull RepositoryBrowserWindow window) {
        Shell shell = window.getShell();
        // The bar is made on the window's shell even when it is placed in the menu container.
        Menu bar = new Menu(shell, SWT.BAR);
        Menu repository = addMenu(bar, Localizer.translate("Repository"));
        addItem(repository, openAction, false);
        addItem(repository, refreshAction, false);
        new MenuItem(repository, SWT.SEPARATOR);
        addItem(repository, window.getCloseAction(), false);
        Menu view = addMenu(bar, Localizer.translate("View"));
        addItem(view, columnPanelAction, true);
        addItem(view, toolTipsAction, true);
        // With a container the bar goes there and the shell's own menu bar is left unset.
        if (menuContainer != null) {
            menuContainer.setMenuBar(bar);
        } else {
            shell.setMenuBar(bar);
        }
        // Kept so dispose can release it.
        menuBar = bar;
    }

    public void dispose() {
        // Skips a bar that is already disposed, for example with its shell; dispose may be called
        // again.
        if (menuBar != null && !menuBar.isDisposed()) {
            menuBar.dispose();
        }
        menuBar = null;
    }

    @NotNull
    private static Menu addMenu(@NotNull Menu bar, @NotNull String title) {
        MenuItem item = new MenuItem(bar, SWT.CASCADE);
        item.setText(title);
        // The drop-down belongs to the cascade item and is attached to it so it opens from the
        // title.
        Menu menu = new Menu(item);
        item.setMenu(menu);
        return menu;
    }

    /** An item that runs the action, shows its check state and is enabled as the action is when the menu opens. */
    private static void addItem(@NotNull Menu menu, @NotNull Action action, boolean check) {
        MenuItem item = new MenuItem(menu, check ? SWT.CHECK : SWT.PUSH);
        item.setText(action.getName());
        // For check items the action itself updates its selected state when it runs.
        item.addListener(SWT.Selection, event -> action.execute());
        // Enabled and tick state are read only when the menu opens; the item is not updated while
        // the menu stays open.
        menu.addListener(SWT.Show, event -> {
            item.setEnabled(action.isEnabled());
            if (check) {
                item.setSelection(action.isSelected());
            }
        });
    }

    /** The busy state of the window, shown on the left of the button area. */
    static final class StatusLine {
        private final Label label;

        StatusLine(@NotNull Label label) {
            this.label = label;
        }

        public void setBusy(boolean busy) {
            // Calls that come after the label was disposed, such as once the window closed, are
            // ignored.
            if (!label.isDisposed()) {
                // When idle the line is empty.
                label.setText(busy ? Localizer.translate("Working...") : "");
            }
        }
    }
}
