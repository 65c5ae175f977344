package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The working copies open in the project windows, by root: a window opening a root that is already open shares its model, and the model is closed when the last window has given it back. */
public final class SharedWorkingCopies implements WorkingCopyRegistry {
    private final Map modelsByRoot = new HashMap();
    private final Map users = new HashMap();
    private final RefreshGuard refreshGuard = new RefreshGuard();
    private final ScanLocks scanLocks = new ScanLocks();
    /** Whether the scans of the models may prefer the states the status cache holds. */
    private final CacheSchedule cacheSchedule = new CacheSchedule();

    /**
     * A new model is configured for the window that opens it: its change sets, its Subversion
     * options and its licence, with the window's access to the status cache.
     */
    @Override
    @NotNull
    public synchronized WorkingCopyModel open(@NotNull File root, @NotNull ProjectWindow window) {
        // The absolute file is the key, so a relative and an absolute path to the same root share
        // one model.
        final File key = root.getAbsoluteFile();
        WorkingCopyModel model = (WorkingCopyModel) modelsByRoot.get(key);
        if (model == null) {
            // Every model of this registry shares the same cache schedule, refresh guard and scan
            // locks.
            model = WorkingCopyModel.create(key, null, window, path -> true, window,
                    ClientContext.create().forConfig(window.getConfigOptions()), () -> cacheSchedule, window.getViewContext(), null,
                    window.getProjectTools(), refreshGuard, scanLocks, true);
            modelsByRoot.put(key, model);
        }
        // Counts the windows holding the model; each open must be matched by one release.
        Integer count = (Integer) users.get(model);
        users.put(model, count == null ? 1 : count + 1);
        return model;
    }

    @Override
    public synchronized void release(@NotNull WorkingCopyModel model) {
        Integer count = (Integer) users.get(model);
        // A model this registry does not count, never opened here or already closed, is ignored.
        if (count == null) {
            return;
        }
        if (count > 1) {
            users.put(model, count - 1);
            return;
        }
        users.remove(model);
        // Removed by value, since release is given no root.
        modelsByRoot.values().remove(model);
        // Disposed only when the last holder has released it.
        model.markDisposed();
    }
}
