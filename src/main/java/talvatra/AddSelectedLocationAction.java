package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The transactions window's Add Repository command: starts watching the repository URL of the working copy directory or file selected in the project window. */
final class AddSelectedLocationAction extends Action {
    private final ProjectWindow project;
    private final AddWatchedLocationAction watcher;

    /**
     * @param project the project window, whose selection and working copies are read
     * @param watcher the window's handler that adds locations to the watched ones
     */
    AddSelectedLocationAction(@NotNull ProjectWindow project, @NotNull AddWatchedLocationAction watcher) {
        super(TransactionMenuLabels.getTransactionAddLabel());
        this.project = project;
        this.watcher = watcher;
    }

    /** Only a selected item of the project's working copies that has a repository URL can be added. */
    @Override
    protected boolean isEnabled() {
        // Worked out on every check, so the action follows the project selection.
        return super.isEnabled() && getSelectedUrl() != null;
    }

    @Override
    protected void perform() {
        SvnUrl url = getSelectedUrl();
        if (url != null) {
            watcher.add(url);
        }
    }

    /** The repository URL of the item selected in the project window, as the working copy knows it. */
    @Nullable
    private SvnUrl getSelectedUrl() {
        Object selected = project.getSelectionModel().getSelectedItem();
        WorkingCopyState workingCopies = project.getWorkingCopyState();
        // Only File selections count; without working copy state nothing can be added.
        if (!(selected instanceof File) || workingCopies == null) {
            return null;
        }
        // Both sides are made absolute, so a relative selection can still match a root.
        File file = ((File) selected).getAbsoluteFile();
        for (Object o : workingCopies.getModels()) {
            WorkingCopyModel model = (WorkingCopyModel) o;
            File root = model.getRootFile().getAbsoluteFile();
            // Path.startsWith matches whole name elements, so a root /work does not claim
            // /workspace/x.
            if (file.toPath().startsWith(root.toPath())) {
                // The path relative to the root, e.g. root /wc and file /wc/src/A.java give
                // src/A.java.
                PathNode node = model.getInfo(RepoPath.parse(root.toPath().relativize(file.toPath()).toString()));
                // The first root that holds the file decides; if it does not know the file, the
                // result is null and no other root is tried.
                return node != null ? node.getUrl() : null;
            }
        }
        return null;
    }
}
