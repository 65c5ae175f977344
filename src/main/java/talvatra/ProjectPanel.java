/*
 * Shows the working copies of the project the loader reports in a two-column table, and provides
 * the Cleanup and Commit tool actions that work on them. Each loader notification replaces the
 * shown list, rebuilds the table rows and re-evaluates the enablement of every registered tool
 * action, which busy-overlay changes also re-evaluate. Column widths come from the table's client
 * width, split by the weights of the first two panes of the split layout. createPanel must build
 * the table before getTable is used, bind connects the loader and overlay, and dispose removes the
 * file listener the constructor registered.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The main panel of the project window: the working copies of the open project with their repositories, and the Cleanup and Commit tools for the selected ones (or all of them). */
public final class ProjectPanel implements ProjectLoader.Listener {

    private static final String ID = "workingCopies";

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProjectTools tools;
    @NotNull
    private final CommitSettings commitSettings;
    /**
     * Working copies of the current state, in table order; the rows are rebuilt from this list,
     * and it is empty when no state is loaded or after clear or dispose.
     */
    @NotNull
    private final List<WorkingCopyModel> shown = new ArrayList<>();
    /** The panel's tool actions, which show their state again when the project or the busy state changes. */
    private final List<Action> toolActions = new ArrayList<>();
    /**
     * Null until createTable runs and again after dispose; fill and layoutColumns also check
     * isDisposed, so both do nothing before creation or once the widget is gone.
     */
    @Nullable
    private Table table;
    /**
     * Null until bind; while null, the tool actions treat the window as not busy.
     */
    @Nullable
    private BusyOverlay busyOverlay;
    /**
     * Null until setSplitLayout; until then the two columns split the width equally.
     */
    @Nullable
    private LayoutSpec splitLayout;
    /** Has the status cache read the files the program changed, such as a file saved by the conflict solver, again. */
    private final Consumer<File> changedFileListener;

    public ProjectPanel(@NotNull ProjectWindow window, @NotNull ProjectTools tools, @NotNull FileSet fileSet,
            @NotNull SettingsData.Output outputSettings, @NotNull ViewContext2 viewContext,
            @NotNull FrameBuilder frameBuilder, @NotNull BinaryMimeSettings compareSettings, @NotNull CommitSettings commitSettings,
            @NotNull TagBranchLayouts layouts, @NotNull TimeSettings timeSettings, @NotNull AuthCredentials credentials,
            @NotNull RepositoryContext3 repositoryContext, @NotNull ProjectHost host, @NotNull ToolsRegistry toolsRegistry,
            @NotNull ViewSettingsListener executionContext, @NotNull ProjectRoot root, @NotNull SettingsData settings) {
        this.window = window;
        this.tools = tools;
        this.commitSettings = commitSettings;
        // Kept in a field because dispose must pass this same lambda instance to removeListener; a
        // new lambda would be a different object.
        this.changedFileListener = file -> window.getStatusCacheConnection().refreshFile(file, false, true);
        FileOps.addListener(changedFileListener);
    }

    /** The panel as a pane of the window. */
    @NotNull
    public ViewPanel createPanel(@NotNull ItemKindSource kinds) {
        return new ViewPanel(ID, Localizer.translate("Working Copies"), kinds) {
            @Override
            @NotNull
            protected Control createToolbar(@NotNull Composite parent) {
                return SwtUtil.createLabel(Localizer.translate("Working Copies"), parent);
            }

            @Override
            @NotNull
            protected Control createContent(@NotNull Composite parent) {
                return createTable(parent);
            }

            // The panel reports no selection keys, whatever rows are selected in its table.
            @Override
            protected Set getSelectionKeys() {
                return Collections.emptySet();
            }
        };
    }

    @NotNull
    private Table createTable(@NotNull Composite parent) {
        // MULTI lets several rows be selected, all of which getSelectedRoots collects.
        Table created = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        created.setHeaderVisible(true);
        new TableColumn(created, SWT.LEFT).setText(Localizer.translate("Working Copy"));
        new TableColumn(created, SWT.LEFT).setText(Localizer.translate("Repository"));
        // Every resize recomputes both column widths from the new client width.
        created.addListener(SWT.Resize, event -> layoutColumns());
        // The table is assigned before fill because fill returns early while the field is null; a
        // state loaded before the pane existed is shown at once.
        table = created;
        fill();
        return created;
    }

    /** The table of working copies; the panel must have been created. */
    @NotNull
    public Table getTable() {
        // Throws when called before createTable ran or after dispose cleared the field.
        return Preconditions.checkNotNull(table);
    }

    /** Follows the project the loader shows; the overlay tells when the window is busy. */
    public void bind(@NotNull BusyOverlay busyOverlay, @NotNull ProjectLoader loader) {
        this.busyOverlay = busyOverlay;
        loader.addListener(this);
        busyOverlay.addListener(new CompletionHandler() {
            @Override
            public void onChanged() {
                refreshTools();
            }
        });
    }

    @Override
    public void stateChanged(@Nullable ProjectState state) {
        // The list is replaced, not merged; a null state (no project) leaves the table empty.
        shown.clear();
        if (state != null) {
            shown.addAll(state.getWorkingCopies());
        }
        fill();
        // Runs after the list is refilled because Cleanup's enablement depends on whether shown is
        // empty.
        refreshTools();
    }

    private void refreshTools() {
        for (Action action : toolActions) {
            action.refresh();
        }
    }

    /** Registers the panel's tools in the window's menu definition. */
    public void configureMenu(@NotNull MenuSource menu) {
        menu.put(ViewSpec.TOOL_CLEANUP, new CleanupToolAction());
        menu.put(ActionIds.commit, new CommitToolAction());
        ConflictSolverAction conflictSolver = new ConflictSolverAction(window.getActionState(), window, new ProjectConflictSolverServices(window, menu), window);
        conflictSolver.setLabel(ConflictSolverTitles.getTitle());
        menu.put(ActionIds.conflictSolver, conflictSolver);
        ChangeSetJob detectMoves = ChangeSetJob.create(window.getActionState(), new ProjectMoveContext(window), tools.getTaskRunner(), window,
                window.getWindowFactory(), window.getOptionSet(), tools.getProgressSink(), window);
        // create may return null; the detect-moves entry is then left out of the menu.
        if (detectMoves != null) {
            detectMoves.setLabel(ReviewStrings.getDetectMovesLabel());
            menu.put(ActionIds.detectMoves, detectMoves);
        }
    }

    /** The working copy column and the repository column share the width as the first two panes of the arrangement do. */
    public void setSplitLayout(@NotNull LayoutSpec layout) {
        this.splitLayout = layout;
        // Applies the weights at once, so an existing table is resized without waiting for a
        // resize event.
        layoutColumns();
    }

    public void clear() {
        shown.clear();
        fill();
    }

    public void dispose() {
        FileOps.removeListener(changedFileListener);
        shown.clear();
        // Only the reference is dropped; later fill and layoutColumns calls then do nothing.
        table = null;
    }

    private void fill() {
        if (table == null || table.isDisposed()) {
            return;
        }
        // Rows are rebuilt from scratch, so any selection in the table is lost on each fill.
        table.removeAll();
        for (WorkingCopyModel model : shown) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(0, model.getRootFile().getPath());
            // A disposed model gets a blank repository cell, so its repository root is not read.
            item.setText(1, model.isDisposed() ? "" : String.valueOf(model.getRepositoryRoot()));
            // The model is stored on the row so getSelectedRoots can cast it back.
            item.setData(model);
        }
        layoutColumns();
    }

    private void layoutColumns() {
        if (table == null || table.isDisposed()) {
            return;
        }
        int first = 1;
        int second = 1;
        // Weights are clamped to at least 1 so a zero or negative weight cannot divide by zero.
        if (splitLayout != null && splitLayout.getPanes().size() >= 2) {
            first = Math.max(1, splitLayout.getPanes().get(0).getWeight());
            second = Math.max(1, splitLayout.getPanes().get(1).getWeight());
        }
        int width = table.getClientArea().width;
        // With width 400 and weights 3 and 1, the columns get 400*3/4 = 300 and 400*1/4 = 100;
        // integer division can leave a pixel over, as width 401 with weights 1 and 1 gives 200 and
        // 200.
        table.getColumn(0).setWidth(width * first / (first + second));
        table.getColumn(1).setWidth(width * second / (first + second));
    }

    @NotNull
    private List<File> getSelectedRoots() {
        List<File> roots = new ArrayList<>();
        if (table != null && !table.isDisposed()) {
            for (TableItem item : table.getSelection()) {
                roots.add(((WorkingCopyModel) item.getData()).getRootFile());
            }
        }
        // With no rows selected (or no table), the tool works on every shown working copy.
        if (roots.isEmpty()) {
            for (WorkingCopyModel model : shown) {
                roots.add(model.getRootFile());
            }
        }
        return roots;
    }

    /** Cleans up the selected working copies, or all of the project's, on the window's queue. */
    private final class CleanupToolAction extends Action {
        CleanupToolAction() {
            super(Localizer.translate("Cleanup"));
            toolActions.add(this);
        }

        @Override
        protected boolean isEnabled() {
            // Enabled only while at least one working copy is shown and the window is not busy.
            return super.isEnabled() && !shown.isEmpty() && (busyOverlay == null || !busyOverlay.isBusy());
        }

        @Override
        protected void perform() {
            // Roots are read here, before submitting, so the queued task works on a fixed list and
            // never touches the table.
            final List<File> roots = getSelectedRoots();
            window.submit((client, context, input, progress, cancel) -> {
                TalvaTraClient svn = client.createClient();
                for (File root : roots) {
                    // Cancellation is checked between roots; a cleanup already started runs to its
                    // end.
                    if (cancel.isCancelled()) {
                        break;
                    }
                    progress.setText(Localizer.translate("Cleaning up ") + root.getPath());
                    try {
                        svn.cleanup(root);
                    }
                    catch (SubversionException e) {
                        // A failure on one root is reported and the loop goes on with the next
                        // root.
                        context.report(root.getPath() + ": " + e.getMessage());
                    }
                }
                return null;
            }, Operation.of(Localizer.translate("Cleanup")));
        }
    }

    /**
     * Opens the commit window for the items selected in the file table, or for the selected working
     * copies (all of the project's when none is selected); OK commits on the window's queue.
     */
    private final class CommitToolAction extends Action {
        CommitToolAction() {
            super(Localizer.translate("Commit"));
            toolActions.add(this);
        }

        @Override
        protected boolean isEnabled() {
            // Unlike Cleanup, this needs a loaded state but not a non-empty shown list.
            return super.isEnabled() && window.getState() != null && (busyOverlay == null || !busyOverlay.isBusy());
        }

        @Override
        protected void perform() {
            final CommandEnvironment environment = window.getOptionalRoot();
            // Without an environment no targets can be created, so nothing opens.
            if (environment == null) {
                return;
            }
            final List<WorkingPath> targets = new ArrayList<>();
            // Only Entry items count; other selected objects are ignored.
            for (Object item : window.getSelectionModel().getSelectedItems()) {
                if (item instanceof Entry) {
                    targets.add(((Entry) item).getWorkingPath());
                }
            }
            // Each chosen working-copy root becomes a directory target when the file table gives
            // none.
            if (targets.isEmpty()) {
                for (File root : getSelectedRoots()) {
                    targets.add(environment.createTarget(root, NodeKindType.DIR));
                }
            }
            // Reached when nothing is selected and no working copy is shown; the commit window is
            // not opened.
            if (targets.isEmpty()) {
                return;
            }
            CommitWindow.open(window, environment, targets, tools, commitSettings);
        }
    }
}
