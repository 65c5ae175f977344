package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The project window's watch over the scans of its working copies: it shows in the window's session which working copy is being scanned and when the last scan has ended; a working copy is handed back here when its project closes. */
public final class WorkingCopyChangeTracker implements RefreshObserver {
    @NotNull
    private final ProjectSession session;
    private final Set scanning = new HashSet();

    public WorkingCopyChangeTracker(@NotNull ProjectSession session, @NotNull RefreshSettings settings, @NotNull ProgressSink progress,
            @NotNull ConnectionListenerImpl connectionListener) {
        this.session = session;
    }

    @Override
    public void refreshStarted(@NotNull WorkingCopyModel model) {
        // Every read and change of scanning holds this object's lock, here and in refreshFinished
        // and remove.
        synchronized (this) {
            scanning.add(model);
        }
        session.setText(Localizer.translate("Scanning") + " " + model.getRootFile());
    }

    @Override
    public void nodeChanged(@NotNull WorkingCopyModel model, @NotNull Object node) {
    }

    @Override
    public void refreshFinished(@NotNull WorkingCopyModel model, @NotNull RefreshMode mode) {
        boolean idle;
        synchronized (this) {
            // Only the finish of a model that was being scanned, and was the last one, ends the
            // scan; an unknown or already removed model, or another scan still running, leaves the
            // text unchanged.
            idle = scanning.remove(model) && scanning.isEmpty();
        }
        if (idle) {
            session.setText(Localizer.translate("Scan finished"));
        }
    }

    /** Stops following the working copy, whose project is being closed. */
    public void remove(@NotNull WorkingCopyModel model) {
        // With the model gone from scanning, a late refreshFinished for it finds nothing and
        // announces no end.
        model.removeObserver(this);
        synchronized (this) {
            scanning.remove(model);
        }
    }
}
