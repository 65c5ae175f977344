package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Binds an open log window to its repository's log cache: whenever new entries are shown, the cache is stored in the background. */
final class LogSupport {
    private static final Logger log = LoggerFactory.getLogger("talvatra.log.support");

    /**
     * From now on, each change of the model's entries stores the cache through the executor while
     * the controller shows the window busy; a window that has closed, or a table that shows no
     * rows, stores nothing.
     */
    static void bind(@NotNull final NodeEntry entry, @NotNull final LogCache cache, @NotNull final LogController controller, @NotNull final LogTreeModel model, @NotNull final DataSource dataSource, @NotNull final DialogDisplayer displayer, @NotNull final ProgressSink executor) {
        model.addListener(source -> {
            // This is checked when the model changes, not when the task runs, so a window closed
            // meanwhile still gets the save.
            if (dataSource.getRows().isEmpty() || !displayer.isOpen()) {
                return;
            }
            // The save runs through the executor, so the model's listener returns without waiting
            // for it.
            executor.submit(() -> {
                controller.showLoading();
                try {
                    // A failed save is only logged, and the window is not told.
                    cache.save();
                } catch (IOException e) {
                    log.error("Could not store the log cache of " + entry.getUrl(), e);
                } finally {
                    // Runs even when the save fails, so the busy state set above is always
                    // cleared.
                    controller.hideLoading();
                }
            });
        });
    }
}
