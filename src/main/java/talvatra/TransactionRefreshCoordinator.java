package talvatra;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the refreshes of the transactions windows one after another on the program's background
 * queue: reads the recent log of each watched location and hands the entries, by location name,
 * to the window on the UI thread.
 */
public final class TransactionRefreshCoordinator implements RefreshCoordinator {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.transactions");

    @NotNull
    private final TransactionStore store;
    @NotNull
    private final ProgressSink background;
    /** The views that are open; a refresh that ends after its view closed is dropped. */
    private final Set views = new HashSet();
    /** What the last refresh of each view found: its entries and their locations, by view. */
    private final Map lastResults = new HashMap();

    public TransactionRefreshCoordinator(@NotNull TransactionStore store, @NotNull ProgressSink background) {
        this.store = store;
        this.background = background;
    }

    /**
     * A layout refresh that is not forced shows again what the last refresh found; any other
     * refresh reads the logs anew.
     */
    @Override
    public void refresh(ReloadableView view, RefreshKind kind, boolean force) {
        Environment.assertUiThread();
        views.add(view);
        if (!(view instanceof LogTarget)) {
            return;
        }
        Map[] last = (Map[]) lastResults.get(view);
        if (kind == RefreshKind.LAYOUT && !force && last != null) {
            ((LogTarget) view).applyRefreshState(last[0], last[1]);
            return;
        }
        final List ranges = new ArrayList(store.getLocations().getRanges());
        final RefreshSource source = view.createRefreshSource();
        background.submit(() -> {
            Map logEntries = new HashMap();
            Map locations = new HashMap();
            if (source instanceof ItemRevision) {
                ClientContext client = ((ItemRevision) source).createContext();
                try {
                    for (Object o : ranges) {
                        RevisionRangeSettings range = (RevisionRangeSettings) o;
                        if (range.getRoot() == null) {
                            continue;
                        }
                        try {
                            logEntries.put(range.getName(), readLog(client, range));
                            locations.put(range.getName(), range);
                        } catch (RuntimeException e) {
                            LOG.warn("Could not read the log of " + range.getRoot() + ": " + e.getMessage());
                        }
                    }
                } finally {
                    client.dispose();
                }
            }
            Environment.runLater(() -> {
                if (!views.contains(view)) {
                    return;
                }
                lastResults.put(view, new Map[]{logEntries, locations});
                ((LogTarget) view).applyRefreshState(logEntries, locations);
                view.clearSelection();
            });
        });
    }

    /** The entries of the range's period, newest first, at most its revision limit. */
    @NotNull
    private static List readLog(@NotNull ClientContext client, @NotNull RevisionRangeSettings range) {
        LogFetcher fetcher = client.getRepository(range.getRoot());
        long head = fetcher.getLatestRevision();
        Calendar since = Calendar.getInstance();
        since.add(Calendar.DAY_OF_MONTH, -range.getDisplayRange().getPeriodDays());
        long first = Math.max(0, fetcher.getRevisionAtDate(since.getTime()));
        return fetcher.getLogEntries(range.getRoot(), head, first, range.getDisplayRange().getRevisionUpperLimit());
    }

    @Override
    public void unregister(ReloadableView view) {
        Environment.assertUiThread();
        views.remove(view);
        lastResults.remove(view);
    }
}
