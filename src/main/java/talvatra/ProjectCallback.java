package talvatra;

import org.jetbrains.annotations.NotNull;

/** Told by the task that opens a project in a window how the opening ended, and brings the window up to it on the UI thread. */
public final class ProjectCallback {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final Project project;

    public ProjectCallback(@NotNull ProjectWindow window, @NotNull Project project) {
        this.window = window;
        this.project = project;
    }

    /** The project's working copies are open; the window shows them unless it moved on meanwhile. */
    public void opened() {
        // The check runs on the UI thread as well, so it sees the window as it is when the refresh
        // would happen.
        Environment.runInUi(() -> {
            if (isCurrent()) {
                window.refresh();
            }
        });
    }

    /** Opening failed; the window says why unless it moved on meanwhile. */
    public void failed(@NotNull Throwable error) {
        Environment.runInUi(() -> {
            if (isCurrent()) {
                // The project name is appended to the message; the error's own message goes along
                // as details.
                MessageDialogs.showError(Localizer.translate("Open Project"),
                        Localizer.translate("The project could not be opened: ") + project.getName(),
                        error.getMessage(), true, window.getDialogDisplayer());
            }
        });
    }

    private boolean isCurrent() {
        // Compared by identity: a window that has since opened another project, even an equal one,
        // is left alone.
        return !window.isDisposed() && window.getProject() == project;
    }
}
