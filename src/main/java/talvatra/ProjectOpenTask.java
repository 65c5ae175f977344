/*
 * Opens each root in the project's file set as a working copy through the session, hands the
 * models to the project state and refreshes them, all on the thread that runs the task. It then
 * moves to the UI thread to show the result. The selection state is active for the whole load and
 * is cleared on both the failure path and the success path. On failure the callback gets the
 * exception and nothing is shown. On success, show passes the state to the loader, selects a
 * location in the file table and reports the project opened.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens the working copies of a project for a window on the window's queue, hands them to the project's state, and then, on the UI thread, shows them and selects the requested location. */
public final class ProjectOpenTask implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.mainframe");

    @NotNull
    private final ProjectCallback callback;
    @NotNull
    private final ProjectSession session;
    @NotNull
    private final Project project;
    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProjectState state;
    @NotNull
    private final SelectionState selectionState;
    @Nullable
    private final RepositoryLocation location;
    @NotNull
    private final ProjectLoader loader;
    @NotNull
    private final WorkingCopyTree fileTable;

    public ProjectOpenTask(@NotNull ItemRevision revision, @NotNull ProjectCallback callback, @NotNull ProjectSession session,
            @NotNull SettingsData settings, @NotNull Project project, @NotNull ProjectWindow window, @NotNull ProjectState state,
            @NotNull SelectionState selectionState, @Nullable RepositoryLocation location, @NotNull TagBranchLayouts layouts,
            @NotNull ProjectList registry, @NotNull ProjectPanel panel, @NotNull ActionContext context,
            @NotNull ProjectLoader loader, @NotNull WorkingCopyTree fileTable, @NotNull LicenseState licenseState) {
        this.callback = callback;
        this.session = session;
        this.project = project;
        this.window = window;
        this.state = state;
        this.selectionState = selectionState;
        this.location = location;
        this.loader = loader;
        this.fileTable = fileTable;
    }

    @Override
    public void run() {
        // Stays active until show or the failure path clears it, so both ends must reset it.
        selectionState.setActive(true);
        try {
            List<WorkingCopyModel> models = new ArrayList<>();
            for (Object root : project.getFileSet()) {
                // Roots are opened in file set order, and one failing root ends the whole open.
                models.add(session.openWorkingCopy((File) root));
            }
            // The state gets all models together, and only after every root has opened.
            state.setWorkingCopies(models);
            for (WorkingCopyModel model : models) {
                model.refreshAll();
            }
        }
        catch (RuntimeException e) {
            // Only runtime exceptions are caught here; they are logged at debug level and passed
            // on to the callback.
            LOG.debug("Opening project " + project.getName() + " failed", e);
            selectionState.setActive(false);
            callback.failed(e);
            return;
        }
        // Showing drives the loader, whose refresh checks that it runs on the UI thread.
        Environment.runInUi(this::show);
    }

    private void show() {
        // Cleared first so that it is reset even when the window no longer shows this state.
        selectionState.setActive(false);
        // The window may have closed or opened another project while the working copies loaded.
        if (window.isDisposed() || window.getState() != state) {
            // In this case the callback is told neither opened nor failed.
            return;
        }
        // Puts the state's working copies into the file table and tells the loader's listeners.
        loader.setState(state);
        selectionState.setWorkingCopy(state.getWorkingCopyRoot());
        // A requested location wins; otherwise an existing selection is kept, and only an empty
        // one falls back to the root file.
        if (location != null) {
            fileTable.getModel().select(location, true);
        } else if (!fileTable.getModel().hasSelection() && state.getWorkingCopyRoot() != null) {
            // The file table starts with the files of the working copy's root.
            fileTable.getModel().select(state.getWorkingCopyRoot().getRootFile(), true);
        }
        // Reached only when the window still shows this state, after the selection is made.
        callback.opened();
    }
}
