package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands the transactions window the control that leads to its project, between its table and its status bar. */
public final class ProjectActionFactory {

    private final ProjectLink projectLink;

    public ProjectActionFactory(@NotNull FrameServices services, @NotNull ProjectLink projectLink) {
        this.projectLink = projectLink;
    }

    /** The link to the project window. */
    @NotNull
    public ProjectLink getProjectAction() {
        // The link given at construction, the same one on every call.
        return projectLink;
    }
}
