package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a repository browser model needs from its panel: a place to run tasks, and a hook after loading. */
public interface ActionCallback {

    /** Runs the task in the background, with the panel's progress. */
    void submit(@NotNull CommitTask task);

    /** Called on the UI thread after a task of the model has finished with a scan error on the root, to let the panel start over. */
    void execute();
}
