/*
 * Builds an action only when the project's repository settings are available; running the action
 * sets the project's browse state to disabled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BrowseRepositoryAction extends Action {

  private final Project project;

  @Nullable
  public static Action create(Project project) {
    Action action = createIfAvailable(project);
    if (action == null) {
      return null;
    }

    action.setLabel(TransactionTexts.getShowTransactionsLabel());
    action.setDescription(TransactionTexts.getShowTransactionsDescription());

    return action;
  }

  @Nullable
  public static BrowseRepositoryAction createIfAvailable(Project project) {
    if (!project.getWorkspaceInfo().getRepositorySettings().isAvailable()) {
      return null;
    }

    return new BrowseRepositoryAction(project);
  }

  private BrowseRepositoryAction(@NotNull Project project) {
    this.project = project;
  }

  @Override
  protected void perform() {
    project.getBrowseState().setEnabled(false);
  }
}
