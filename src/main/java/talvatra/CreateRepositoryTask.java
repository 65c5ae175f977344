/*
 * Creates the repository in the page's chosen directory. On success it returns a callback that
 * finishes the dialog's OK. On IOException it shows an error and returns null.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class CreateRepositoryTask implements CommitTask {
  final CreateRepositoryPage owner;

  CreateRepositoryTask(final CreateRepositoryPage createRepositoryPage) {
    owner = createRepositoryPage;
  }

  @Override
  public EdtAction run(@NotNull final ProgressScope progressScope, @NotNull final CancelToken cancelToken) {
    try {
      CreateRepositoryPage.createRepositoryAt(owner.repositoryDir);
      return new RepositoryEdtCallback(this);
    } catch (IOException e) {
      MessageDialogs.showError(SetUpRepositoryTexts.progressMessage(), e.getMessage(), null, false, owner.getParentWindow());
    }
    return null;
  }
}
