/*
 * Builds the repository browser panel: a split pane holding a directories tab and a files tab, a
 * revision row above it, a toolbar, and the tree's pop-up menu. buildPanel takes the tree view
 * from the model, initializes it, and registers both tabs with one ItemKindSource. That source
 * becomes the tree's presenter, so the copy and refresh actions created afterwards read the
 * selection through it. DirectoriesTab's control methods assign the fields tree and
 * browserControl, which populate and the filter panel then read, so this.tree must be set by the
 * time populate runs.
 */
package talvatra;

import java.util.Collections;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder for the repository browser panel.
 */
public final class BrowserPanelFactory {
    /**
     * Model that supplies the tree state, the session and the actions.
     */
    @NotNull
    private final RepositoryBrowserModel context;

    /**
     * Assigned by DirectoriesTab.createFallbackControl and passed to the filter panel.
     */
    Control browserControl;
    /**
     * Assigned by DirectoriesTab.createControl; its populate call fills the toolbar.
     */
    MenuContainer tree;

    /**
     * Creates a new factory for each panel, so the fields above belong to that one panel.
     */
    public static Control createBrowserPanel(RepositoryBrowserModel context, @Nullable ControlProvider controlProvider, boolean addPeg, boolean addFilterPanel, @Nullable Action extraAction, Composite parent) {
        return new BrowserPanelFactory(context).buildPanel(controlProvider, addPeg, addFilterPanel, extraAction, parent);
    }

    private BrowserPanelFactory(@NotNull RepositoryBrowserModel context) {
        this.context = context;
    }

    public Control buildPanel(@Nullable ControlProvider controlProvider, boolean addPegPanel, boolean addFilterPanel, @Nullable Action extraAction, Composite parent) {
        Composite panel = SwtUtil.createComposite(parent);

        RepositoryTreeView tree = this.context.getState();
        // Initialized before any tab is built on top of it.
        tree.initializeTree();

        ItemKindSource source = new ItemKindSource();

        SplitPane split = SwtUtil.createSplitPane(panel);
        // Gives each tab half of the split; the weights take effect once applyWeights runs after
        // both tabs are added.
        split.setWeight(0.5);

        ChoiceModel choiceModel = new ChoiceModel();
        buildDirectoriesTab(tree, split, choiceModel, source);
        Control filesTab = buildFilesTab(tree, split, choiceModel, source);

        SplitLayouts.applyWeights(split);
        // Until a pane has the focus, the tree's directories are the selection.
        source.setKind("directories");

        // Set before the copy and refresh actions are created, because they read
        // tree.getPresenter().
        tree.setPresenter(source);

        Action refreshAction = BrowserRefreshAction.create(this.context);
        Action newDirectoryAction = CreateDirectoryAction.create(this.context);
        // Copies the full URLs of the selected entries; offered only while the browser's results may be copied.
        Action copyUrlsAction = PathTitleProvider.create(tree.getPresenter(), panel.getDisplay());
        // Copies the names of the selected entries, under the same condition.
        Action copyNamesAction = HeadTitleProvider.create(tree.getPresenter(), panel.getDisplay());
        Control pegControl = buildPegRow(addPegPanel, panel);

        // Toolbar order: the optional stop action, refresh, new directory, copy URLs, copy names,
        // then the filter panel. The extra action's icon and text are overwritten here, and the
        // copy actions are skipped when null.
        this.tree.populate(menuBuilder -> {
            if (extraAction != null) {
                extraAction.setIcon(Icons.stopIcon());
                extraAction.setText("Stop the running command.");
                menuBuilder.add(extraAction);
            }
            menuBuilder.add(refreshAction);
            menuBuilder.add(newDirectoryAction);
            if (copyUrlsAction != null) {
                menuBuilder.add(copyUrlsAction);
            }
            if (copyNamesAction != null) {
                copyNamesAction.setLabel(CopyActionTexts.copyName());
                menuBuilder.add(copyNamesAction);
            }
            // The filter panel receives the directories tree control and the files tab control
            // created earlier.
            menuBuilder.add(tree.createFilterPanel(addFilterPanel, this.browserControl, filesTab));
        });

        // The tree's pop-up menu offers the new-directory action, then a refresh that reloads only
        // the selected node and what lies below it.
        Action refreshNodeAction = new RefreshTreeAction(tree.getPresenter(), this.context);
        refreshNodeAction.setLabel(tree.getRefreshAction().getName());
        // The pop-up menu shares the new-directory action with the toolbar.
        tree.setMenuProvider(new ToolbarActionsProvider(this, newDirectoryAction, refreshNodeAction));

        GridBuilder grid = GridBuilder.of(panel);
        grid.beginGrid();
        grid.currentColumn();
        grid.newRow();
        grid.fillRow();
        // The revision row sits above the split pane; a control from the provider, when given,
        // gets a row of its own below.
        grid.add(pegControl, 0, 0);
        grid.add(split, 2, 0);
        if (controlProvider != null) {
            grid.newRow();
            grid.add(controlProvider.createControl(panel), grid.currentColumn(), 0);
        }
        return panel;
    }

    private void buildDirectoriesTab(RepositoryTreeView tree, SplitPane split, ChoiceModel choiceModel, ItemKindSource source) {
        // Registered under the kind "directories", which buildPanel sets as the starting selection
        // kind, with the tree widget as its control.
        BrowserTab panel = new DirectoriesTab(this, tree);
        panel.createTab("Directories", choiceModel, split);
        source.register(panel, "directories", Collections.singleton(tree.getTreeWidget()), Collections.emptySet());
    }

    /**
     * Returns the tab's control so that buildPanel can hand it to the filter panel.
     */
    private Control buildFilesTab(RepositoryTreeView tree, SplitPane split, ChoiceModel choiceModel, ItemKindSource source) {
        SelectedKinds selectedKinds = SelectedKinds.create();
        BrowserTab panel = new FilesTab(this, tree, selectedKinds);
        Composite filesControl = panel.createTab("Files", choiceModel, split);
        // Registered with the same SelectedKinds whose kinds the tab's quick filter edits.
        source.register(panel, "files", Collections.singleton(tree.getRootControl()), Collections.singleton(selectedKinds.getKinds()));
        return filesControl;
    }

    /**
     * Without a peg the row is only the revision label; with one, a button for choosing the
     * revision is added beside the label and bound to the shared options model.
     */
    private Control buildPegRow(boolean addPeg, Composite parent) {
        RevisionLabelProvider labelPeg = new RevisionLabelProvider(context);
        if (!addPeg) {
            return labelPeg.createControl(parent);
        }

        Composite panel = SwtUtil.createComposite(parent);
        Button revButton = ButtonFactory.createButton(RevisionChooser.create(this.context), panel);
        OptionsModel.getInstance().bind(revButton);
        GridBuilder grid = GridBuilder.of(panel);
        grid.beginGrid();
        grid.expandRow();
        grid.fillColumn();
        grid.currentColumn();
        grid.add(labelPeg.createControl(panel), 0, 0, false, true, false, true);
        grid.add(revButton, 0, 2);
        return panel;
    }
}
