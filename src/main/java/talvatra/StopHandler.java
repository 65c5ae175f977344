package talvatra;

import org.jetbrains.annotations.NotNull;

/** Closes the project window (or exits) once the user has agreed to stop the commands still running. */
class StopHandler extends BackgroundTask {
    @NotNull
    private final ProjectWindow window;
    private final boolean exit;

    StopHandler(@NotNull ProjectWindow window, boolean exit) {
        this.window = window;
        this.exit = exit;
    }

    @Override
    protected void run() {
        // The exit flag goes unchanged to the window, which decides between closing and exiting.
        window.close(exit);
    }
}
