/*
 * Opens the change-set properties dialog for the selected change set. It snapshots the set's
 * paths, message and flags under the manager's lock, and derives a hint URL from those paths.
 * ChangeSetApplyTask is attached as the dialog's OK task and later writes the choices back. The
 * action exists only when preferences are enabled, and is enabled only for a ChangeSetNode
 * selection.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditChangeSetAction extends BaseAction {

  private final ConfigHolder filter;
  private final RepositoryContext3 listener;
  private final ChangeCallback callback;
  final ActionContext node;

  @Nullable
  public static EditChangeSetAction create(ActionState state, ConfigHolder filter, ChangeCallback callbackProvider, RepositoryContext3 listener, ActionContext node) {
    if (!node.getPrefs().isEnabled()) {
      return null;
    }

    return new EditChangeSetAction(state, filter, callbackProvider, listener, node);
  }

  private EditChangeSetAction(@NotNull ActionState state, ConfigHolder filter, @NotNull ChangeCallback callbackProvider, RepositoryContext3 listener, @NotNull ActionContext node) {
    super(state);

    this.filter = filter;
    this.listener = listener;
    this.callback = callbackProvider;
    this.node = node;

    initialize();
  }

  protected void openPropertiesDialog(@NotNull ActionState state) {
    ProjectState projectState = node.getProjectState();
    // Returns silently when no project state or change-set manager is available.
    if (projectState == null) return;

    ChangeSetManager changeSetCache = projectState.getChangeSetManager();
    if (changeSetCache == null) return;

    DialogDisplayer displayer = node.getDialogDisplayer();

    // This local shadows the node field. From here on, node means the selected change set, not the
    // ActionContext.
    ChangeSetNode node = (ChangeSetNode) state.getFallback(true);

    HashSet paths;
    String message;
    boolean deleteWhenEmpty;
    boolean removeUnchanged;
    // The values are copied under the lock, so the dialog works on a consistent snapshot while the
    // lock is held only briefly.
    synchronized (changeSetCache.getLock()) {
      ChangeSetInfo changeSetInfo = node.getChangeSetInfo();

      paths = new HashSet(changeSetInfo.getPaths());
      message = changeSetInfo.getMessage();
      deleteWhenEmpty = changeSetInfo.isDeleteWhenEmpty();
      removeUnchanged = changeSetInfo.isRemoveUnchangedEntries();
    }

    PathNode pathNode = PathCollector.collect((Collection) ChangeSet.of(projectState.getWorkingCopyState(), paths));
    // When no path node can be collected from the paths, the dialog gets a null URL hint.
    SvnUrl hintUrl = pathNode != null ? pathNode.getUrl() : null;

    ChangeSetPropertiesDialog propertiesDialog = new ChangeSetPropertiesDialog(paths, message, deleteWhenEmpty, removeUnchanged, hintUrl, filter, listener, callback, displayer);
    // The OK task keeps references to this action, the manager, the node and the dialog, so the
    // dialog's results can be applied once it is confirmed.
    propertiesDialog.setOkTask(new ChangeSetApplyTask(this, changeSetCache, node, propertiesDialog, projectState, displayer));
  }

  @Override
  protected boolean isEnabled(@NotNull ActionState state) {
    if (!super.isEnabled(state)) {
      return false;
    } else {
      // The fallback selection must be a ChangeSetNode, which openPropertiesDialog then casts
      // without checking.
      Object obj = state.getFallback(true);
      return obj instanceof ChangeSetNode;
    }
  }

  @Override
  protected void perform(@NotNull ActionState o) {
    openPropertiesDialog((ActionState) o);
  }
}
