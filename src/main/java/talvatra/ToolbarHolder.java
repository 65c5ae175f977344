package talvatra;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the transactions window's commands one after the other on a background thread, with the
 * window's progress and cancel state; while one runs, the table is disabled, and when it has
 * finished its result runs on the UI thread and the window and its details are refreshed.
 */
public final class ToolbarHolder implements ProgressSink, FilterManager {

    /**
     * Progress and cancel state are shared by every command, since only one runs at a time.
     */
    private final ProgressScope progress;
    private final CancelHandle cancelHandle;
    private final ViewNotifier notifier;
    /**
     * A single thread runs commands one after another in submit order. It is a daemon so it does
     * not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "transactions-commands");
        thread.setDaemon(true);
        return thread;
    });
    @Nullable
    private Control control;
    @Nullable
    private DetailsPanel detailsPanel;
    /**
     * Counts commands submitted and not yet finished; touched only from the UI thread by setBusy.
     */
    private int running;

    public ToolbarHolder(@NotNull ProgressScope progress, @NotNull CancelHandle cancelHandle, @NotNull ViewNotifier notifier) {
        this.progress = progress;
        this.cancelHandle = cancelHandle;
        this.notifier = notifier;
    }

    /** The control disabled while a command runs. */
    public void setControl(@NotNull Control control) {
        this.control = control;
    }

    /** The details refreshed after each command. */
    public void setDetailsPanel(@NotNull DetailsPanel detailsPanel) {
        this.detailsPanel = detailsPanel;
    }

    @Override
    public void submit(@NotNull Runnable work) {
        enqueue((progressScope, cancel) -> {
            work.run();
            return null;
        });
    }

    @Override
    public void enqueue(@NotNull CommitTask task) {
        // Marks the window busy before the command is queued, so the table is disabled while it
        // waits as well.
        Environment.runInUi(() -> setBusy(true));
        executor.execute(() -> {
            EdtAction result = null;
            try {
                // Clears a cancel left over from an earlier command, so it does not stop this one.
                cancelHandle.setCancelled(false);
                result = task.run(progress, new CancelToken() {
                    @Override
                    public boolean isCancelled() {
                        return cancelHandle.isCancelled();
                    }

                    @Override
                    public void setCancelled(boolean cancelled) {
                        cancelHandle.setCancelled(cancelled);
                    }
                });
            } finally {
                // Runs even when the task throws. Then result stays null, but the busy count still
                // drops and the view is still refreshed.
                EdtAction edtAction = result;
                Environment.runInUi(() -> {
                    setBusy(false);
                    if (edtAction != null) {
                        edtAction.runInEdt(notifier.getDisplayer());
                    }
                    notifier.commandFinished();
                    if (detailsPanel != null) {
                        detailsPanel.refresh();
                    }
                });
            }
        });
    }

    private void setBusy(boolean busy) {
        // The control is enabled again only when no command is left. For example, two queued
        // commands give 2, and after the first finishes the count is 1, so it stays disabled.
        running += busy ? 1 : -1;
        if (control != null && !control.isDisposed()) {
            control.setEnabled(running == 0);
        }
    }

    /** Cancels the command running and drops those waiting; the window is closing. */
    public void dispose() {
        // shutdownNow interrupts the running command and drops the waiting ones; their UI
        // callbacks then never run.
        cancelHandle.setCancelled(true);
        executor.shutdownNow();
        // Once these are null, a command that still finishes later disables and refreshes nothing.
        control = null;
        detailsPanel = null;
    }
}
