/*
 * Defines the identifiers of the log window commands and builds the toolbars that show them. Each
 * build method creates an ActionState2 layout with a label and fills it through addItem. addItem
 * places an id in the layout and creates its item in the shared actionModel, so the model gathers
 * the items of every toolbar this instance builds. Subclasses call the build methods and may
 * override buildCompareToolbar and addWindowButtons. attach then binds the action groups to a host
 * and a frame.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class LogActions {
   /**
    * These ids are the keys that views use to register actions (see LogView) and that layouts use
    * to place items, so the same id links a command to its toolbar, menu and layout entries.
    */
   public static final ActionId FILTER = ActionId.of("filter");
   public static final ActionId LOG = ActionId.of("log");
   public static final ActionId RESTRICT_PATH_TREE = ActionId.of("restrict-path-tree-to-children");
   public static final ActionId REVISION_GRAPH = ActionId.of("revision-graph");
   public static final ActionId ANNOTATE = ActionId.of("annotate");
   public static final ActionId COMPARE_WORKSPACE = ActionId.of("compare-workspace");
   public static final ActionId COPY_NAME = ActionId.of("copy-name");
   public static final ActionId COPY_PATH = ActionId.of("copy-path");
   public static final ActionId COPY_REVISION_MESSAGE = ActionId.of("copy-revision-message");
   public static final ActionId COPY_REVISION_NUMBER = ActionId.of("copy-revision-number");
   public static final ActionId MERGE = ActionId.of("merge");
   public static final ActionId OPEN = ActionId.of("open");
   public static final ActionId ROLLBACK = ActionId.of("rollback");
   public static final ActionId SAVE_FILE_AS = ActionId.of("save-file-as");
   public static final ActionId SET_COMMIT_MESSAGE = ActionId.of("set-commit-message");
   public static final ActionId SHOW_CHANGES = ActionId.of("show-changes");
   public static final ActionId COMPARE_URLS = ActionId.of("compare-urls");
   public static final ActionId STOP = ActionId.of("stop");
   public static final ActionId VIEW_RECURSIVE = ActionId.of("view-recursive");
   public static final ActionId WINDOW_DIRECTORIES = ActionId.of("window-directories");
   public static final ActionId WINDOW_FILES = ActionId.of("window-files");
   public static final ActionId WINDOW_REVISION = ActionId.of("window-revision");
   public static final ActionId WINDOW_REVISION_INFO = ActionId.of("window-revision-info");
   /**
    * Holds the items created by addItem. Its set calls (size, details, layout, alignment) are
    * chained onto the returned item.
    */
   protected final ActionModel actionModel = new ActionModel();
   protected final ActionGroups actionGroups = new ActionGroups();

   protected LogActions() {
   }

   public final ActionModel getActionModel() {
      return this.actionModel;
   }

   public ActionGroups getActionGroups() {
      return this.actionGroups;
   }

   /**
    * A new FrameBinding is bound to the frame before the groups attach, so the groups receive a
    * binding the frame already holds, along with the frame's current placement.
    */
   public final void attach(ActionHost host, Frame frame) {
      FrameBinding frameBinding = new FrameBinding();
      frame.bind(frameBinding);
      this.actionGroups.attach(host, frameBinding, frame.getPlacement());
   }

   @NotNull
   protected final ActionState2 buildMainToolbar() {
      ActionState2 layout = new ActionState2(LogStrings2.getEditLabel());
      // STOP gets a fixed size and its own icon, label and tooltip, all taken from StopMessages.
      this.addItem(layout, STOP, StopMessages.getStopLabel()).setSize(0, 27).setDetails(Icons.stop(), StopMessages.getStopLabel(), StopMessages.getStopTooltip());
      layout.addSeparator();
      this.addItem(layout, OPEN, ActionLabels.getOpenLabel());
      layout.addSeparator();
      // FILTER uses a literal label rather than one from ActionLabels and is aligned right.
      this.addItem(layout, FILTER, "Filter Revisions").setAlign(Alignment.RIGHT, 70);
      layout.addSeparator();
      this.addItem(layout, COPY_REVISION_MESSAGE, ActionLabels.getCopyMessageLabel());
      this.addItem(layout, COPY_REVISION_NUMBER, ActionLabels.getCopyRevisionLabel());
      this.addItem(layout, COPY_NAME, ActionLabels.getCopyNameLabel()).setLayout(67, 4325376, 16777225, 196608);
      this.addItem(layout, COPY_PATH, ActionLabels.getCopyPathLabel()).setLayout(67, 4259840, 16777225, 65536);
      layout.addSeparator();
      // ToolbarFiller appends to the finished edit layout, working with the same action model.
      ToolbarFiller.fill(layout, this.actionModel);
      if (layout == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return layout;
      }
   }

   /**
    * Adds the recursive-view toggle and the restrict-path item, then lets WindowActions add its
    * buttons to the same layout and model.
    */
   protected final void addViewItems(ActionState2 layout) {
      this.addItem(layout, VIEW_RECURSIVE, "Show Files Recursively").setIconAndDescription(Icons.recursive(), "When selected, also show files from subdirectories.");
      this.addItem(layout, RESTRICT_PATH_TREE, ActionLabels.getShowOnlyBelowSelectedLabel());
      WindowActions.addButtons(layout, this.actionModel);
   }

   @NotNull
   protected final ActionState2 buildModifyToolbar() {
      ActionState2 layout = new ActionState2(LogStrings2.getModifyLabel());
      this.addItem(layout, SET_COMMIT_MESSAGE, ActionLabels.getChangeCommitMessageLabel());
      layout.addSeparator();
      this.addItem(layout, MERGE, ActionLabels.getMergeRevisionLabel());
      this.addItem(layout, ROLLBACK, ActionLabels.getRollbackRevisionLabel()).setDetails(Icons.rollback(), ActionLabels.getRollbackLabel(), ActionLabels.getRollbackDescription());
      if (layout == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return layout;
      }
   }

   /**
    * Not final, so a subclass can replace the query toolbar; the base version groups the show and
    * compare commands before a separator and the history and export commands after it.
    */
   @NotNull
   protected ActionState2 buildCompareToolbar() {
      ActionState2 layout = new ActionState2(LogStrings2.getQueryLabel());
      this.addItem(layout, SHOW_CHANGES, ActionLabels.getShowChangesLabel()).setLayout(0, 0, 77, 262144).setDetails(Icons.showChanges(), ActionLabels.getChangesLabel(), ActionLabels.getShowChangesDescription());
      this.addItem(layout, COMPARE_WORKSPACE, ActionLabels.getCompareWithWorkingCopyLabel()).setLayout(77, 4456448, 77, 327680);
      this.addItem(layout, COMPARE_URLS, ActionLabels.getCompareRevisionsLabel());
      layout.addSeparator();
      this.addItem(layout, LOG, ActionLabels.getLogMenuLabel()).setAlign(Alignment.RIGHT, 76).setDetails(Icons.log(), ActionLabels.getLogName(), ActionLabels.getLogDescription());
      this.addItem(layout, REVISION_GRAPH, RevisionGraphLabels.getRevisionGraphLabel()).setDetails(Icons.revisionGraph(), RevisionGraphLabels.getRevisionGraphName(), RevisionGraphLabels.getRevisionGraphDescription());
      this.addItem(layout, ANNOTATE, ActionLabels.getAnnotateLabel()).setAlign(Alignment.RIGHT, 78).setDetails(Icons.annotate(), ActionLabels.getAnnotateName(), ActionLabels.getAnnotateDescription());
      this.addItem(layout, SAVE_FILE_AS, ActionLabels.getSaveFileAsLabel()).setDetails(Icons.saveFileAs(), ActionLabels.getSaveFileAsName(), ActionLabels.getSaveFileAsDescription());
      if (layout == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return layout;
      }
   }

   @NotNull
   protected final ActionState2 buildWindowToolbar() {
      // The order is WindowActions menu items, then the four buttons from the overridable
      // addWindowButtons, then a separator, then the "windows" menu.
      ActionState2 layout = new ActionState2(WindowTitles.windowsTitle());
      WindowActions.addMenuItems(layout, this.actionModel);
      this.addWindowButtons(layout);
      layout.addSeparator();
      layout.addMenu("windows");
      if (layout == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return layout;
      }
   }

   /**
    * Overridable; each window button pairs a window id with a fixed literal label and its own
    * layout values.
    */
   protected void addWindowButtons(ActionState2 layout) {
      this.addItem(layout, WINDOW_REVISION, "Revisions").setLayout(49, 4325376, 49, 393216);
      this.addItem(layout, WINDOW_REVISION_INFO, "Revision Info").setLayout(50, 4325376, 50, 393216);
      this.addItem(layout, WINDOW_DIRECTORIES, "Directories").setLayout(51, 4325376, 51, 393216);
      this.addItem(layout, WINDOW_FILES, "Files").setLayout(52, 4325376, 52, 393216);
   }

   /**
    * Arguments are checked in order, so the message names the first null argument by index 0, 1 or
    * 2.
    */
   @NotNull
   protected final ActionItem addItem(@NotNull ActionState2 layout, @NotNull ActionId id, @NotNull String label) {
      if (layout == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (id == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (label == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      } else {
         // The id goes into the layout before its item is created in the model. The returned item
         // lets the callers above chain their set calls.
         layout.add(id);
         ActionItem item = this.actionModel.create(id, label);
         if (item == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return item;
         }
      }
   }
}
