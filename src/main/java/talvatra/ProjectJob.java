package talvatra;

import org.jetbrains.annotations.NotNull;

/** A named job that a view's job queue runs in the background with the project's credentials and cancel state. */
public interface ProjectJob {

    /** The job's name, shown while it runs and used to name its thread. */
    String getName();

    /**
     * Called on the queue's background thread, not the UI thread.
     */
    void execute(@NotNull AuthCredentials2 credentials);
}
