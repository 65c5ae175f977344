package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The project window's watch over the scans of its working copies: it knows which of them are being scanned, and once the last scan has ended it clears the status cache's reported connection error; a working copy is handed back here when its project closes. */
public final class WorkingCopyChangeTracker implements RefreshObserver {
    @NotNull
    private final ProgressSink progress;
    @NotNull
    private final ConnectionListenerImpl connectionListener;
    private final Set scanning = new HashSet();

    public WorkingCopyChangeTracker(@NotNull ProjectSession session, @NotNull RefreshSettings settings, @NotNull ProgressSink progress,
            @NotNull ConnectionListenerImpl connectionListener) {
        this.progress = progress;
        this.connectionListener = connectionListener;
    }

    @Override
    public synchronized void refreshStarted(@NotNull WorkingCopyModel model) {
        scanning.add(model);
    }

    @Override
    public void nodeChanged(@NotNull WorkingCopyModel model, @NotNull Object node) {
    }

    /** After the last running scan, a later connection error of the status cache is reported again. */
    @Override
    public void refreshFinished(@NotNull WorkingCopyModel model, @NotNull RefreshMode mode) {
        boolean idle;
        synchronized (this) {
            idle = scanning.remove(model) && scanning.isEmpty();
        }
        if (idle) {
            progress.submit(() -> connectionListener.setRetryDelay(0L));
        }
    }

    /** Stops following the working copy, whose project is being closed. */
    public void remove(@NotNull WorkingCopyModel model) {
        model.removeObserver(this);
        synchronized (this) {
            scanning.remove(model);
        }
    }
}
