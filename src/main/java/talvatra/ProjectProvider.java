package talvatra;

import org.jetbrains.annotations.Nullable;

/** Gives the project that is open and the state loaded for it. */
public interface ProjectProvider {

    /**
     * The open project, or null when none is open.
     */
    @Nullable
    Project getProject();

    /**
     * The state of the open project, or null while none is loaded.
     */
    @Nullable
    ProjectState getState();

    /**
     * The state of the open project (getState).
     */
    @Nullable
    default ProjectState getProjectState() {
        // Delegates to getState, so an implementation that overrides only getState answers the
        // same through both.
        return getState();
    }
}
