/*
 * Moves the selected change set one place forward or backward in the change-set manager's order,
 * then reloads the project state. The two factories return null when the context's preferences are
 * disabled. The action is enabled only when the fallback selection is a ChangeSetNode that the
 * manager says can move in the fixed direction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetMoveAction extends BaseAction {

  private final int direction;
  private final ActionContext node;

  @Nullable
  public static ChangeSetMoveAction createNext(ActionState state, ActionContext node) {
    // A null return lets callers omit the action entirely when the preference is off.
    if (!node.getPrefs().isEnabled()) {
      return null;
    }

    return new ChangeSetMoveAction(state, +1, node);
  }

  @Nullable
  public static ChangeSetMoveAction createPrevious(ActionState state, ActionContext node) {
    if (!node.getPrefs().isEnabled()) {
      return null;
    }

    return new ChangeSetMoveAction(state, -1, node);
  }

  private ChangeSetMoveAction(@NotNull ActionState state, int direction, ActionContext node) {
    super(state);

    // Direction is only ever +1 (next) or -1 (previous). Any other value fails this check.
    Checks.check(Math.abs(direction) == 1);

    this.direction = direction;
    this.node = node;

    initialize();
  }

  protected void applyMove(@NotNull ActionState state) {
    ProjectState projectState = node.getProjectState();
    // The cast relies on isEnabled having confirmed that the selection is a ChangeSetNode.
    ChangeSetNode changeSetNode = (ChangeSetNode) state.getFallback(true);
    projectState.getChangeSetManager().moveChangeSet(changeSetNode.getChangeSetInfo(), direction);
    // Reloads after the move so views reflect the new order.
    projectState.reload();
  }

  @Override
  protected boolean isEnabled(@NotNull ActionState state) {
    if (!super.isEnabled(state)) {
      return false;
    } else {
      // A non-change-set selection disables the action before the manager is asked whether the
      // move is possible.
      ChangeSetItem changeSetItem = state.getFallback(true);
      if (!(changeSetItem instanceof ChangeSetNode)) {
        return false;
      }
      ChangeSetNode changeSetNode = (ChangeSetNode) changeSetItem;
      ProjectState projectState = node.getProjectState();
      return projectState.getChangeSetManager().canMoveChangeSet(changeSetNode.getChangeSetInfo(), direction);
    }
  }

  @Override
  protected void perform(@NotNull ActionState o) {
    applyMove((ActionState) o);
  }
}
