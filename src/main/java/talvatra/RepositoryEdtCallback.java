/*
 * Callback returned once the repository exists. When run, it completes the page's OK handling
 * through the task's owner.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RepositoryEdtCallback implements EdtAction {
  final CreateRepositoryTask owner;

  RepositoryEdtCallback(final CreateRepositoryTask createRepositoryTask) {
    owner = createRepositoryTask;
  }

  @Override
  public void runInEdt(@NotNull final DialogDisplayer dialogDisplayer) {
    owner.owner.completeOkPressed();
  }
}
