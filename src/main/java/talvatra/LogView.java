/*
 * Base view of the log window that links each log command id to its action and serves its tool
 * bars. The constructor registers commands against the shared revision selection. Some are added
 * only for a remote log context, the path-restriction toggle only without filter, and
 * commit-message editing only with an entry-load callback, alongside the frame's window buttons.
 * The view then acts as its own ToolbarSource, building main and full toolbar layouts, a context
 * menu and a selection menu from the same action model.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LogView extends ViewBase implements ToolbarSource {
   /**
    * Holds the toggle registered under RESTRICT_PATH_TREE, and stays null when the view was built
    * with filter set.
    */
   private final ToggleAction revisionGraph;
   private final LogTable table = new LogTable();

   protected LogView(@NotNull ActionModel actionModel, ViewConfig viewConfig, ViewModel viewModel, RevisionSelection revisionSelection, LogContext logContext, @Nullable EntryLoadCallback entryLoadCallback, MessageTextPanelFactory factory, AbstractLogFrame frame, boolean filter, Frame frame1, ChangeNotifier changeNotifier, DialogDisplayer displayer) {
      super(actionModel, viewConfig, viewModel);
      // actionModel is checked only after super has already received it.
      if (actionModel == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         // The display from frame1 is passed to the copy and filter actions created below.
         Display display = frame1.getDisplay();
         this.addAction(LogActions.ANNOTATE, AnnotateCommand.create(revisionSelection, changeNotifier, displayer));
         this.addButton(LogActions.SHOW_CHANGES, ShowChangesCommand.create(revisionSelection, logContext.getTarget(), logContext.getEnvironment(), logContext.getEnvironment(), changeNotifier, displayer));
         this.addAction(LogActions.SAVE_FILE_AS, ExportRevisionCommand.create(revisionSelection, changeNotifier, displayer));
         // Workspace compare, URL compare, merge and rollback are registered only for a remote log
         // context; otherwise those ids have no action.
         if (logContext.isRemote()) {
            this.addAction(LogActions.COMPARE_WORKSPACE, ShowLogCommand.create(revisionSelection, changeNotifier, displayer));
            this.addAction(LogActions.COMPARE_URLS, RevisionRangeDiffCommand.create(revisionSelection, logContext.createJobContext(), logContext.getEnvironment(), changeNotifier, displayer));
            this.addAction(LogActions.MERGE, CopyAction.create(revisionSelection, null, displayer));
            this.addAction(LogActions.ROLLBACK, SingleRevisionAction.create(revisionSelection, null, displayer));
         }

         this.addAction(LogActions.COPY_NAME, EntryFilterAction.create(RevisionActionFactory.createFirstAction(display), revisionSelection));
         this.addAction(LogActions.COPY_PATH, EntryFilterAction.create(RevisionActionFactory.createSecondAction(display), revisionSelection));
         this.addAction(LogActions.COPY_REVISION_MESSAGE, CopyLogMessagesAction.create(revisionSelection, display));
         this.addAction(LogActions.COPY_REVISION_NUMBER, CopyIdsAction.create(revisionSelection, display));
         this.addAction(LogActions.OPEN, MoveAction.create(revisionSelection, changeNotifier, displayer));
         // STOP is bound to the frame's progress bar.
         this.addButton(LogActions.STOP, frame.getProgressBar());
         if (filter) {
            this.revisionGraph = null;
         } else {
            this.revisionGraph = ToggleAction.create(frame, logContext.getConfigStore().getConfig(), revisionSelection);
            this.addAction(LogActions.RESTRICT_PATH_TREE, this.revisionGraph);
         }

         // Without the callback, SET_COMMIT_MESSAGE stays unregistered.
         if (entryLoadCallback != null) {
            this.addAction(LogActions.SET_COMMIT_MESSAGE, EditLogMessageAction.create(revisionSelection, entryLoadCallback, logContext.getRepositoryRoot(), changeNotifier, factory, displayer));
         }

         this.addButton(WindowActions.CLOSE, frame1.getCloseAction());
         // MINIMIZE is registered only when WindowActions.SHOW_MINIMIZE is set; close, maximize
         // and help are always registered.
         if (WindowActions.SHOW_MINIMIZE) {
            this.addButton(WindowActions.MINIMIZE, frame1.getMinimizeAction());
         }

         this.addButton(WindowActions.MAXIMIZE, frame1.getMaximizeAction());
         this.addButton(WindowActions.HELP, frame1.getHelpAction());
         RevisionBrowserModel logView = frame.getLogView();
         // This reads SHOW_CHANGES from the action model, so it must come after that action was
         // registered earlier in this constructor.
         logView.getTree().add(this.getShowChangesButton());
         this.addButton(LogActions.VIEW_RECURSIVE, logView.createJob());
         // Each window item is created from the frame by name, and the names match the window ids
         // used by addWindowButtons.
         this.addButton(LogActions.WINDOW_DIRECTORIES, frame.createItem("directories"));
         this.addButton(LogActions.WINDOW_FILES, frame.createItem("files"));
         this.addButton(LogActions.WINDOW_REVISION, frame.createItem("revision"));
         this.addButton(LogActions.WINDOW_REVISION_INFO, frame.createItem("revision-info"));
         // The items follow the selection, so commands that cannot run on it show disabled.
         revisionSelection.addListener(actionModel::refreshActions);
      }
   }

   /**
    * True only when the toggle exists and is on, so it is always false for a view built with
    * filter.
    */
   public final boolean hasRevisionGraph() {
      return this.revisionGraph != null && this.revisionGraph.isToggled();
   }

   /**
    * The table of rows the view shows.
    */
   public final LogTable getTable() {
      return this.table;
   }

   /**
    * The table the view's filter and menu work on: the view's own table.
    */
   public final LogTable getComposite() {
      return this.table;
   }

   public final Action getShowChangesButton() {
      return this.getActionModel().get(LogActions.SHOW_CHANGES);
   }

   /**
    * The table's filter, as registered under FILTER.
    */
   public final Action getFilterPanel() {
      return this.getActionModel().get(LogActions.FILTER);
   }

   /**
    * The view supplies the actions its own tool bars show.
    */
   @NotNull
   public final ToolbarSource getToolbarSource() {
      return this;
   }

   @NotNull
   public final ToolbarLayout getMainToolbar() {
      MainToolbarLayout layout = new MainToolbarLayout(this, this.getActionModel());
      if (layout == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return layout;
      }
   }

   @NotNull
   public final ToolbarLayout getFullToolbar() {
      FullToolbarLayout layout = new FullToolbarLayout(this, this.getActionModel());
      if (layout == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return layout;
      }
   }

   /**
    * Builds the context menu with STOP first, then the show, annotate, log, graph and save
    * commands, then ROLLBACK, with setVisible(false) calls between the groups, all resolved
    * against this view's action model.
    */
   public Control createControl(Shell shell) {
      MenuDefinition menu = new MenuDefinition();
      menu.add(LogActions.STOP);
      menu.setVisible(false);
      menu.setStyle(MenuStyle.DEFAULT);
      menu.setVisible(false);
      menu.add(LogActions.SHOW_CHANGES);
      menu.add(LogActions.ANNOTATE);
      menu.add(LogActions.LOG);
      menu.add(LogActions.REVISION_GRAPH);
      menu.add(LogActions.SAVE_FILE_AS);
      menu.setVisible(false);
      menu.add(LogActions.ROLLBACK);
      return MenuContainer.build(menu, this.getActionModel(), shell);
   }

   public void bindSelection(MenuContainer container) {
      // The selection menu holds only the recursive-view action.
      container.bindMenu((u) -> {
         u.addItem(this.getActionModel().get(LogActions.VIEW_RECURSIVE));
      });
   }
}
