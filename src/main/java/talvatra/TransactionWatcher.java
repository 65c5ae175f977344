package talvatra;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Follows what the transactions window shows: it is told of the entries the user has seen, and is
 * busy from then until the window has no seen-marking left.
 */
public final class TransactionWatcher implements TransactionListener {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.transactions");

    /**
     * Set by refreshLogEntries and cleared only by onIdle.
     */
    private boolean busy;
    /** The entries the window has marked as seen since it opened. */
    private int seenCount;

    private TransactionWatcher() {
    }

    /**
     * A watcher for the window the frame stands for, opened with the program's windows, the
     * window's settings, log cache and layouts, the refresh coordinator and the application.
     */
    @NotNull
    public static TransactionWatcher create(@NotNull WindowManager windows, @NotNull TransactionSettings settings, @NotNull CacheSnapshot cache,
                                            @NotNull ProjectLayoutAccessor layouts, @NotNull RefreshCoordinator coordinator,
                                            @NotNull ApplicationContext application, @NotNull DialogDisplayer frame) {
        // Each call gives a new watcher that is not busy and has a count of zero.
        return new TransactionWatcher();
    }

    /** Whether the window still has shown entries to mark as seen. */
    public boolean isBusy() {
        return busy;
    }

    @Override
    public void refreshLogEntries(Map logEntries, Map changedPaths) {
        // Both handlers assert the UI thread; the fields are plain and unsynchronized, so they are
        // only touched there.
        Environment.assertUiThread();
        busy = true;
        for (Object entries : logEntries.values()) {
            // Values that are not lists add nothing; the keys are not looked at.
            if (entries instanceof List) {
                seenCount += ((List) entries).size();
            }
        }
        LOG.info("entries seen: " + seenCount);
    }

    @Override
    public void onIdle() {
        Environment.assertUiThread();
        busy = false;
    }
}
