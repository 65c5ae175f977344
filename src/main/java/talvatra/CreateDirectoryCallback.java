package talvatra;

import java.util.Collections;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/**
 * Runs once the directory dialog is confirmed: creates the entered directory (with its missing
 * parents) in the repository below the chosen URL with the entered commit message, then reloads
 * the browser there.
 */
class CreateDirectoryCallback extends BackgroundTask {
    final CreateDirectoryAction action;
    final RepositoryDirectoryDialog dialog;
    final SvnUrl url;
    final DialogDisplayer displayer;
    final RepoPath path;

    CreateDirectoryCallback(CreateDirectoryAction action, RepositoryDirectoryDialog dialog, SvnUrl url, DialogDisplayer displayer, RepoPath path) {
        this.action = action;
        this.dialog = dialog;
        this.url = url;
        this.displayer = displayer;
        this.path = path;
    }

    @Override
    protected void run() {
        RepoPath directory = dialog.getDirectory();
        // Without a valid name the dialog cannot be confirmed; a null name leaves nothing to create.
        if (directory == null) {
            return;
        }
        SvnUrl target = url.appendPath(directory);
        String message = dialog.getMessage();
        RepositoryBrowserModel model = action.model;
        CommitTask task = (progress, cancel) -> createDirectory(model, target, message, progress, cancel);
        model.getTaskRunner().enqueue(model.wrapWithRefresh(task, path));
    }

    private EdtAction createDirectory(@NotNull RepositoryBrowserModel model, @NotNull SvnUrl target, @NotNull String message,
                                      @NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        ClientContext context = model.getItemRevision().createContext();
        try {
            context.createClient(new NotifyProgressListener(progress, cancel)).getClient()
                    .mkdir(Collections.singleton(target.toEncodedString()), true, null, new CommitMessageValidator(message), null);
            return null;
        } catch (SubversionException e) {
            return parent -> SvnRunnable.reportError(e, displayer);
        } finally {
            context.dispose();
        }
    }
}
