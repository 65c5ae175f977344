package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a project window tells about the projects it shows: which one is current, and switching it to another, for its switch menu. */
public final class Statistics {

    @NotNull
    private final ProjectWindow window;

    public Statistics(@NotNull ProjectWindow window, @NotNull ClientStats transferStatistics, @NotNull FileSet fileSet,
            @NotNull ProjectSession session, @NotNull ActionContext context) {
        this.window = window;
    }

    /** Switches the window between projects. */
    @NotNull
    public ProjectSwitcher getHistory() {
        return new ProjectSwitcher() {
            @Override
            public boolean isOpen(@NotNull Project project) {
                return isCurrent(project);
            }

            @Override
            public void switchTo(@NotNull Project project, @NotNull Runnable callback) {
                Environment.checkUiThread();
                if (!isCurrent(project)) {
                    window.reloadProject(project, null);
                }
                callback.run();
            }

            @Override
            public boolean isCurrent(@NotNull Project project) {
                return window.getProject() == project;
            }
        };
    }
}
