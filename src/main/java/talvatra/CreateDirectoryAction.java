/*
 * Action that creates a new directory under the selected directory entry of the repository. create
 * builds it on the presenter of the model's state and gives it a label, hint and icon. executeOn
 * refuses with a warning while a fixed revision is shown. Otherwise it opens a dialog for the name
 * and message and queues a creation task that the model wraps with a refresh.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CreateDirectoryAction extends EligibilityFilter {
  final RepositoryBrowserModel model;

  public static Action create(@NotNull RepositoryBrowserModel model) {
    if (model == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // The state's presenter is the entries model that isEligible and executeOn later read the
      // selected directory from.
      Action action = new CreateDirectoryAction(model.getState().getPresenter(), model);
      action.setLabel(BrowserStrings.getCreateDirLabel());
      action.setDescription(BrowserStrings.getCreateDirHint());
      action.setIcon(Icons.getCreateDirectory());
      return action;
    }
  }

  public CreateDirectoryAction(@NotNull RevisionEntriesModel entries, @NotNull RepositoryBrowserModel model) {
    super(entries);
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (model == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    else {
      this.model = model;
      this.initialize();
    }
  }

  protected boolean isEligible(@NotNull RevisionEntriesModel entries) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (!super.isEligible(entries)) {
      return false;
    }
    else {
      // Only a selected directory entry makes the action eligible, on top of the base filter's
      // rules.
      DirectoryNode directory = entries.getEntry();
      return directory != null;
    }
  }

  protected void executeOn(@NotNull RevisionEntriesModel entries) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      DirectoryNode directory = entries.getEntry();
      // Relies on isEligible having passed; without a directory there is no path to create under.
      Preconditions.checkNotNull(directory);
      RepoPath path = directory.getPath();
      DialogDisplayer displayer = this.model.getContext();
      SvnUrl url = this.model.getCurrentUrl();
      Preconditions.checkNotNull(url);
      // The target URL is the browser's current URL extended by the selected directory's path.
      url = url.appendPath(path);
      Long revision = this.model.getSelectedRevision();
      // A non-null selected revision means a past revision is shown; only a null one, the HEAD,
      // allows creating.
      if (revision != null) {
        MessageDialogs.showWarning(BrowserStrings.getCreateDirTitle(), "Creating a directory is only possible if the HEAD is showing.", "Currently, the repository state at revision " + revision + " is shown.", false, displayer);
      }
      else {
        // stays true unless the target URL is one of the layout's own URLs
        boolean notLayoutUrl = true;
        RepositoryLayout layout = this.model.getSession().getLocation().findLayout(url, false);
        if (layout != null) {
          LayoutMapping mapping = layout.getMapping();
          if (mapping != null && mapping.isLayoutUrl(url)) {
            notLayoutUrl = false;
          }
        }

        // The dialog gets the selected path, the layout flag computed above and the session's
        // merge info.
        RepositoryDirectoryDialog dialog = new RepositoryDirectoryDialog(path, notLayoutUrl, this.model.getSession().getMergeInfo(), displayer);
        // url is reassigned above, so the anonymous task needs this effectively final copy to
        // capture it.
        SvnUrl parentUrl = url;
        dialog.show(new BackgroundTask() {
          @Override
          protected void run() {
            // Without a valid name the dialog cannot be confirmed; a null name leaves nothing to create.
            // The task requests each level below its base, so the base is the entered directory's parent, which may exist.
            RepoPath directory = dialog.getDirectory();
            if (directory != null) {
              // The refresh is tied to path, the selected directory's path, rather than to the new
              // directory's path.
              model.getTaskRunner().enqueue(model.wrapWithRefresh(new StandardLayoutTask(parentUrl.appendPath(directory.getParent()), directory.getLastPart(), false,
                  dialog.getMessage(), model.getItemRevision(), displayer), path));
            }
          }
        });
      }

    }
  }

  @Override
  protected void execute(@NotNull Object object) {
    if (object == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // The cast throws ClassCastException for anything other than a RevisionEntriesModel.
      this.executeOn((RevisionEntriesModel)object);
    }
  }

  @Override
  protected boolean isEligible(@NotNull Object object) {
    if (object == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // Delegates to the typed isEligible, which needs the directory entry.
      return this.isEligible((RevisionEntriesModel)object);
    }
  }
}
