package talvatra;

import java.util.List;

/**
 * Background task that ignores the given paths without asking for a name, so each path's own name
 * is used.
 */
class IgnoreFilesTask extends BackgroundTask {
    final List paths;
    final IgnoreActions owner;

    IgnoreFilesTask(IgnoreActions owner, List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    /**
     * Runs one ignore operation for the paths collected from the given paths.
     */
    @Override
    protected void run() {
        // The paths are expanded by ProgressPathCollector before the operation runs; the boolean
        // flags are passed as they stand.
        List targetPaths = ProgressPathCollector.collect(this.paths, false, true);
        ChangeExecutor.execute(this.owner.context, new IgnoreOperation(targetPaths, null), IgnoreActions.getTitle());
    }
}
