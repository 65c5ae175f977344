package talvatra;

import org.jetbrains.annotations.NotNull;

/** The working copies that a repository browser view works together with. */
public interface WorkingCopyContext {

    /**
     * The configuration that ties this view to its workspace.
     */
    @NotNull
    Configuration getConfiguration();

    /** How the view is tied to the working copies. */
    interface Configuration {

        @NotNull
        Workspace getWorkspace();
    }
}
