package talvatra;

import org.jetbrains.annotations.NotNull;

/** The project state that operations started from a project window run against, with its change sets. */
public interface OperationSession extends ProjectState {

    /** The project's change sets (getChangeSetManager). */
    @NotNull
    default ChangeSetManager getSettings() {
        return getChangeSetManager();
    }
}
