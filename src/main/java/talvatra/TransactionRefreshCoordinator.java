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
 * queue: reads the recent log of each watched location and hands its change lists, by location
 * group with the group's URL, to the window on the UI thread; an open window is refreshed again
 * on the refresh interval of the preferences.
 */
public final class TransactionRefreshCoordinator implements RefreshCoordinator {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.transactions");

    @NotNull
    private final TransactionStore store;
    @NotNull
    private final FrameServices services;
    @NotNull
    private final ProgressSink background;
    /** The views that are open; a refresh that ends after its view closed is dropped. */
    private final Set views = new HashSet();
    /** What the last refresh of each view found: its entries and their locations, by view. */
    private final Map lastResults = new HashMap();

    public TransactionRefreshCoordinator(@NotNull FrameServices services, @NotNull ProgressSink background) {
        this.store = services.getSession();
        this.services = services;
        this.background = background;
    }

    /**
     * A layout refresh that is not forced shows again what the last refresh found; any other
     * refresh reads the logs anew.
     */
    @Override
    public void refresh(ReloadableView view, RefreshKind kind, boolean force) {
        // The view set and the result map are plain collections. They are used only on the UI
        // thread, here and in the runLater callback below.
        Environment.assertUiThread();
        // Only a view's first refresh starts its periodic schedule. Later calls find the view
        // already in the set.
        if (views.add(view)) {
            scheduleRefresh(view);
        }
        if (!(view instanceof LogTarget)) {
            return;
        }
        // Element 0 holds the entries by group, and element 1 holds each group's root URL.
        Map[] last = (Map[]) lastResults.get(view);
        if (kind == RefreshKind.LAYOUT && !force && last != null) {
            ((LogTarget) view).applyRefreshState(last[0], last[1]);
            return;
        }
        // The ranges are copied on the UI thread, so the background task never iterates the list
        // while the user edits it.
        final List ranges = new ArrayList(store.getLocations().getRanges());
        final RefreshSource source = view.createRefreshSource();
        final HistoryCache caches = services.getLogCache();
        final TagBranchLayouts layouts = services.getLayoutsConfig();
        background.submit(() -> {
            Map logEntries = new HashMap();
            Map locations = new HashMap();
            // A source that is not an ItemRevision reads nothing. The view is still handed the two
            // empty maps.
            if (source instanceof ItemRevision) {
                ClientContext client = ((ItemRevision) source).createContext();
                try {
                    for (Object o : ranges) {
                        RevisionRangeSettings range = (RevisionRangeSettings) o;
                        // A range without a root has nothing to read and is skipped.
                        if (range.getRoot() == null) {
                            continue;
                        }
                        LocationGroup group = new LocationGroup(range.getName(), range.getRoot());
                        // A location whose log fails is logged and left out of both maps, while
                        // the other locations are still read.
                        try {
                            logEntries.put(group, readLog(client, range, new WatchedLogSource(group, caches), layouts));
                            locations.put(group, range.getRoot());
                        } catch (RuntimeException e) {
                            LOG.warn("Could not read the log of " + range.getRoot() + ": " + e.getMessage());
                        }
                    }
                } finally {
                    // The client is disposed even when the loop throws.
                    client.dispose();
                }
            }
            // The results are applied back on the UI thread. They are dropped if the view was
            // unregistered while the read ran.
            Environment.runLater(() -> {
                if (!views.contains(view)) {
                    return;
                }
                // These results are stored so a later unforced layout refresh can show them
                // without reading again.
                lastResults.put(view, new Map[]{logEntries, locations});
                ((LogTarget) view).applyRefreshState(logEntries, locations);
                view.clearSelection();
            });
        });
    }

    /**
     * While the view is open, refreshes it again after each refresh interval of the preferences,
     * read anew each time; while no interval is set, looks again a minute later.
     */
    private void scheduleRefresh(@NotNull ReloadableView view) {
        // The interval is read as seconds. A value of 0 or less waits 60 seconds instead, and 300
        // waits 300000 ms.
        int seconds = services.getTransactionSettings().getRefreshInterval();
        Environment.runDelayed((seconds > 0 ? seconds : 60) * 1000, () -> {
            if (!views.contains(view)) {
                return;
            }
            // The interval is read again when the timer fires. Setting it to 0 stops the
            // refreshes, but polling continues every minute.
            if (services.getTransactionSettings().getRefreshInterval() > 0) {
                refresh(view, RefreshKind.ALL, false);
            }
            // The chain reschedules itself until unregister removes the view. A refresh from here
            // does not start a second chain, because the view is already in the set.
            scheduleRefresh(view);
        });
    }

    /** The change lists of the range's period, newest first, at most its revision limit. */
    @NotNull
    private static List readLog(@NotNull ClientContext client, @NotNull RevisionRangeSettings range, @NotNull LogSource source, @NotNull TagBranchLayouts layouts) {
        LogFetcher fetcher = client.getRepository(range.getRoot());
        long head = fetcher.getLatestRevision();
        Calendar since = Calendar.getInstance();
        // For example, a period of 7 days sets the date to one week before now.
        since.add(Calendar.DAY_OF_MONTH, -range.getDisplayRange().getPeriodDays());
        // The revision at the date was committed before the period began.
        long first = Math.max(0, fetcher.getRevisionAtDate(since.getTime())) + 1;
        List entries = new ArrayList();
        // When nothing was committed since the date, no log is read and the list stays empty.
        if (first <= head) {
            SvnUrl repositoryRoot = fetcher.getRootUrl();
            int limit = range.getDisplayRange().getRevisionUpperLimit();
            // The log runs from head down to first, so entries arrive newest first.
            fetcher.logPaths(null, Long.valueOf(head), Long.valueOf(first), null, true, false, false, null, new LogEntryForwarder(entry -> {
                // A limit of 0 or less keeps every entry. Otherwise the log still runs to its end,
                // but entries past the limit are dropped.
                if (limit <= 0 || entries.size() < limit) {
                    entries.add(new LogEntry2(entry, repositoryRoot));
                }
            }) {
                /** Known, so that the entries carry their changed paths. */
                @Override
                protected SvnUrl getRootUrl() {
                    return repositoryRoot;
                }
            });
        }
        RevisionCache2 changes = new RevisionCache2();
        changes.putChanges(source, entries, range.getRoot(), layouts);
        return changes.getChanges(source);
    }

    @Override
    public void unregister(ReloadableView view) {
        Environment.assertUiThread();
        views.remove(view);
        // Both are removed, so a pending refresh callback and the view's timer find it gone and
        // stop.
        lastResults.remove(view);
    }
}
