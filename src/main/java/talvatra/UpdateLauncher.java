package talvatra;

import org.jetbrains.annotations.NotNull;

/** Launches an update of chosen working-copy locations from a project window, once the update dialog is accepted. */
class UpdateLauncher {
    final Frame frame;

    /**
     * The frame carries everything an update needs, so one launcher serves every accepted dialog
     * of its window.
     */
    UpdateLauncher(@NotNull Frame frame) {
        this.frame = frame;
    }

    /** The work an accepted update dialog runs: updating the selection's locations in the background. */
    @NotNull
    BackgroundTask onAccept(@NotNull UpdateSelection selection) {
        // A fresh task for each accepted dialog; it reads the selection's paths and depth, not the
        // dialog.
        return new UpdateAction(this, selection);
    }

    /** What an update runs against: the shell's settings, the window's action context and its project. */
    static final class Frame {
        final ShellContext settings;
        final ActionContext view;
        final Project project;

        Frame(@NotNull ShellContext settings, @NotNull ActionContext view, @NotNull Project project) {
            this.settings = settings;
            this.view = view;
            this.project = project;
        }
    }
}
