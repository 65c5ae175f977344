package talvatra;

import org.jetbrains.annotations.NotNull;

/** Keeps the project window's title in line with the open project: its name, or the program's name alone. */
final class CleanupListener implements CompletionHandler {
    @NotNull
    private final ProjectWindow window;

    CleanupListener(@NotNull ProjectWindow window) {
        this.window = window;
    }

    @Override
    public void onChanged() {
        // A disposed window can no longer take a title.
        if (window.isDisposed()) {
            return;
        }
        Project project = window.getProject();
        // "name - program name" while a project is open; otherwise the program name alone.
        window.setTitle(project != null ? project.getName() + " - " + AppContext.getName() : AppContext.getName());
    }
}
