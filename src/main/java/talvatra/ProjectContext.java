package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The open project as commands see it: the queue its commands are submitted to, its command environment, revision handler and work queue. */
public interface ProjectContext extends JobQueue {

    /**
     * The command environment of the project's working copy root, or null while no project is
     * loaded.
     */
    @Nullable
    CommandEnvironment getOptionalRoot();

    /**
     * The handler for item revisions of the project.
     */
    @NotNull
    ItemRevision getSomeHandler();

    /**
     * The queue that runs the project's work later.
     */
    @NotNull
    ProgressSink getProgressSink();

    /**
     * The handler for item revisions (getSomeHandler).
     */
    @NotNull
    default ItemRevision getRevision() {
        // Overriding getSomeHandler also changes what this returns.
        return getSomeHandler();
    }

    /**
     * The project's work queue (getProgressSink).
     */
    @NotNull
    default ProgressSink getRevisionInfo() {
        // Overriding getProgressSink also changes what this returns.
        return getProgressSink();
    }
}
