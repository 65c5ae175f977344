package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a project window tells about the projects it shows: which one is current, and switching it to another, for its switch menu. */
public final class Statistics {

    @NotNull
    private final ProjectWindow window;

    public Statistics(@NotNull ProjectWindow window, @NotNull ClientStats transferStatistics, @NotNull FileSet fileSet,
            @NotNull ProjectSession session, @NotNull ActionContext context) {
        this.window = window;
    }

    /** The root directories of the current project; empty without a project. */
    @NotNull
    public FileSet getFileSet() {
        return window.getFileSet();
    }

    /** The first root directory of the current project, or null without one. */
    @Nullable
    public File getRoot() {
        List roots = window.getFileSet().getFiles();
        // The list is raw, so the first entry is cast to File.
        return roots.isEmpty() ? null : (File) roots.get(0);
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
                // Must be called on the UI thread, as it may reload the window's project.
                Environment.checkUiThread();
                if (!isCurrent(project)) {
                    // The null second argument is passed on to the window unchanged.
                    window.reloadProject(project, null);
                }
                // The callback always runs, whether or not a switch was needed, and only after
                // reloadProject returns.
                callback.run();
            }

            @Override
            public boolean isCurrent(@NotNull Project project) {
                // Compares identity: only the very Project object the window holds counts as
                // current, not an equal copy.
                return window.getProject() == project;
            }
        };
    }
}
