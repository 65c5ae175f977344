package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The session of a project window: how many of its commands may run at once, the working copies it opens, and the output of its commands, after which the touched working copies are refreshed in the background; the status cache follows the opened working copies, and the changes it finds in them are refreshed the same way. */
public final class ProjectSession implements ExecutorSettings, ChangeSink, FileEventListener {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.session");

    @NotNull
    private final ProjectWindow window;
    private final int connectionLimit;
    @NotNull
    private final WorkingCopyRegistry workingCopies;
    @NotNull
    private final ProgressRelay refreshRelay;
    @NotNull
    private final RefreshModel refreshModel;
    private final List<WorkingCopyModel> opened = new ArrayList<>();
    private final List<WorkingPath> changedPaths = new ArrayList<>();
    @NotNull
    private final StatusCacheService statusCache;
    /** The changes the status cache found that wait for their refresh; null when none waits. */
    @Nullable
    private SessionState outsideChanges;
    private boolean started;
    private boolean disposed;

    public ProjectSession(@NotNull ProjectWindow window, int connectionLimit, @NotNull AuthCredentials credentials,
            @NotNull ActionContext context, @NotNull ProjectFactory provider, @NotNull WorkingCopyRegistry workingCopies,
            @NotNull ProgressSink progress, @NotNull ProgressRelay refreshRelay, @NotNull RefreshModel refreshModel,
            @NotNull LicenseState licenseState) {
        this.window = window;
        // Values below one become one, so getMaxThreads is always at least 1; for example 0 or -3
        // gives 1.
        this.connectionLimit = Math.max(1, connectionLimit);
        this.workingCopies = workingCopies;
        this.refreshRelay = refreshRelay;
        this.refreshModel = refreshModel;
        this.statusCache = provider.getStatusCache();
    }

    /** Commands of the window run on as many threads as connections are allowed. */
    @Override
    public int getMaxThreads() {
        return connectionLimit;
    }

    @Override
    @NotNull
    public String getThreadName() {
        return "project-session";
    }

    public synchronized void start() {
        // A disposed session cannot be started again.
        Preconditions.checkState(!disposed);
        started = true;
        statusCache.addListener(this);
    }

    /** Stops the session: refreshes not yet begun are dropped and the working copies are given back. */
    public void stop() {
        List<WorkingCopyModel> toRelease;
        // State is cleared and the opened list is copied under the lock; the release happens after
        // the lock is left.
        synchronized (this) {
            started = false;
            changedPaths.clear();
            outsideChanges = null;
            toRelease = new ArrayList<>(opened);
        }
        // Drops refresh tasks that are queued but not yet running.
        refreshRelay.clear();
        release(toRelease);
    }

    public void dispose() {
        // The session stops listening before stop clears the changes that are waiting.
        statusCache.removeListener(this);
        stop();
        synchronized (this) {
            // Set last; from then on start refuses.
            disposed = true;
        }
    }

    /** Gives back working copies this session opened; others are left alone. */
    public void release(@NotNull List<WorkingCopyModel> models) {
        List<WorkingCopyModel> toRelease = new ArrayList<>();
        synchronized (this) {
            for (WorkingCopyModel model : models) {
                // remove drops one entry per call, so a model opened twice stays opened once after
                // one release; models not in the list are never passed on.
                if (opened.remove(model)) {
                    toRelease.add(model);
                }
            }
        }
        for (WorkingCopyModel model : toRelease) {
            workingCopies.release(model);
        }
    }

    /** Opens the working copy at root for this session; the status cache follows it from now on. */
    @NotNull
    public WorkingCopyModel openWorkingCopy(@NotNull File root) {
        WorkingCopyModel model = workingCopies.open(root, window);
        synchronized (this) {
            // Added before indexing begins, so events for this root can be matched as soon as they
            // arrive.
            opened.add(model);
        }
        statusCache.index(model.getRootFile());
        return model;
    }

    /** A path the status cache found changed is refreshed in the opened working copy that holds it; changes coming together share one refresh. */
    @Override
    public void onFileEvent(@NotNull FileEvent event) {
        File file = new File(event.getPath());
        synchronized (this) {
            // A refresh task is already queued and will take what is added here; only the first
            // change of a batch submits one.
            boolean waiting = outsideChanges != null;
            for (WorkingCopyModel model : opened) {
                // Each opened working copy that gives the file a relative path gets its own entry.
                RepoPath path = PathUtil.getRelativePath(model.getRootFile(), file);
                if (path != null) {
                    if (outsideChanges == null) {
                        outsideChanges = new SessionState();
                    }
                    outsideChanges.add(new RepositoryLocation(path, model.getPathResolver()));
                }
            }
            // No change fell under an opened working copy, so no refresh is needed.
            if (waiting || outsideChanges == null) {
                return;
            }
        }
        refreshRelay.submit(() -> {
            SessionState changes;
            // The batch is taken and reset under the lock; later changes start a new batch and a
            // new task.
            synchronized (this) {
                changes = outsideChanges;
                outsideChanges = null;
            }
            // stop may have cleared the batch before this task ran.
            if (changes == null) {
                return;
            }
            // begin and end are paired through finally, so a failing rescan still ends.
            refreshModel.begin();
            try {
                ProjectContextHandler.rescan(window, changes, window.getDialogDisplayer());
            }
            finally {
                refreshModel.end();
            }
        });
    }

    @Override
    public void setText(@Nullable String text) {
        if (text != null) {
            LOG.debug(text);
        }
    }

    @Override
    public synchronized void record(@NotNull NotifyChange change) {
        // Paths gather until finish matches them to working copies.
        changedPaths.add(change.getPath());
    }

    @Override
    public void report(@NotNull ChangeType type, @NotNull WorkingPath path, @Nullable String message, @NotNull NotifyFlags flags) {
        LOG.debug(type + " " + path + (message != null ? ": " + message : ""));
    }

    /** After a command the working copies it changed are refreshed in the background. */
    @Override
    public void finish(@Nullable String statusText, boolean success) {
        setText(statusText);
        final List<WorkingCopyModel> toRefresh = new ArrayList<>();
        synchronized (this) {
            // Before start or after stop nothing is refreshed; the recorded paths stay until the
            // next finish or stop.
            if (!started) {
                return;
            }
            for (WorkingCopyModel model : opened) {
                for (WorkingPath path : changedPaths) {
                    File file = path.getFile();
                    // Matched by absolute path prefix; a model is added only once, however many of
                    // its paths changed.
                    if (file != null && file.getAbsolutePath().startsWith(model.getRootFile().getAbsolutePath()) && !toRefresh.contains(model)) {
                        toRefresh.add(model);
                    }
                }
            }
            // Cleared for the next command whether or not any path matched.
            changedPaths.clear();
        }
        for (final WorkingCopyModel model : toRefresh) {
            refreshRelay.submit(() -> {
                // A model disposed before the task runs is skipped.
                if (model.isDisposed()) {
                    return;
                }
                refreshModel.begin();
                try {
                    model.refreshAll();
                }
                finally {
                    refreshModel.end();
                }
            });
        }
    }
}
