package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;

/** Keeps the views that follow the watched locations, such as the tray notifier, informed of the latest revisions of those locations. */
public final class RevisionRegistry {

    /*
     * Now and then, and at once when a view asks for it, the registry fetches the latest revisions
     * of the configured locations for every registered view: each view names, through
     * filterRevision, the URL to fetch in place of a location, or null to have the location itself
     * fetched. Every view then hears all logs fetched, with those of the time before, and works out
     * what of them is new or no longer new since. A view that can be closed leaves once its dialog owner has closed.
     */
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.transactions.registry");

    /**
     * The setting is in minutes, e.g. 10 minutes gives 600000 ms.
     */
    private static final long INTERVAL_MILLIS = Constants.getInt("transactions.refreshMinutes", 1, 24 * 60, 10) * 60000L;

    /** How many of the latest revisions of a location are fetched. */
    private static final int LIMIT = Constants.getInt("transactions.fetchLimit", 1, 1000, 50);

    private final TransactionStore transactions;
    private final ClientContext client;
    /**
     * Copy-on-write, so refresh can remove views while iterating and register can add them from
     * other threads.
     */
    private final List notifiers = new CopyOnWriteArrayList();
    /** The logs fetched last: WatchedUrl to the List of its LogEntry2, newest first. */
    private Map logs = Collections.emptyMap();
    private Timer timer;

    public RevisionRegistry(@NotNull TransactionStore transactions, @NotNull ClientContext client) {
        this.transactions = transactions;
        this.client = client;
    }

    /**
     * Adds the view; it hears at once of the logs already fetched. With refresh, the locations are
     * fetched now rather than at the next regular time.
     */
    public void register(@NotNull RevisionNotifier notifier, boolean refresh) {
        Map current;
        // The timer starts with the first view. With refresh it fires at once, so the flag is
        // cleared to avoid a second immediate fetch.
        synchronized (this) {
            notifiers.add(notifier);
            current = logs;
            if (timer == null) {
                timer = new Timer("revision-registry", true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, refresh ? 0 : INTERVAL_MILLIS, INTERVAL_MILLIS);
                refresh = false;
            }
        }
        // This runs outside the lock. A view registered before the first fetch hears nothing here
        // and waits for the next refresh.
        if (!current.isEmpty()) {
            RevisionListener listener = notifier.asRevisionListener();
            // Everything already fetched counts as new for the view: no logs before, all logs now.
            listener.updatePending(current, Collections.emptyMap());
            listener.onChanged(Collections.emptyMap(), current);
        }
        // Reached only when a timer was already running. The fetch runs off the calling thread.
        if (refresh) {
            Environment.runInBackground(this::refresh);
        }
    }

    /** Fetches the wanted locations and tells every view; runs in the background. */
    synchronized void refresh() {
        for (Iterator it = notifiers.iterator(); it.hasNext(); ) {
            RevisionNotifier notifier = (RevisionNotifier) it.next();
            // Closeable views whose dialog owner has closed leave first, so they neither choose
            // URLs nor hear the result.
            if (notifier.isCloseable() && !notifier.getParentContext().isOpen()) {
                notifiers.remove(notifier);
            }
        }
        Map fetched = new LinkedHashMap();
        for (Iterator it = transactions.getLocations().getRanges().iterator(); it.hasNext(); ) {
            SvnUrl root = ((RevisionRangeSettings) it.next()).getRoot();
            // Ranges without a root are skipped and get no entry in the logs.
            if (root == null) {
                continue;
            }
            Set urls = new LinkedHashSet();
            for (Iterator views = notifiers.iterator(); views.hasNext(); ) {
                // Each view may swap the location for its own URL; the set makes each distinct URL
                // fetched only once.
                SvnUrl url = ((RevisionNotifier) views.next()).asRevisionListener().filterRevision(root);
                urls.add(url != null ? url : root);
            }
            List entries = new ArrayList();
            for (Iterator urlIt = urls.iterator(); urlIt.hasNext(); ) {
                SvnUrl url = (SvnUrl) urlIt.next();
                try {
                    // A URL that fails is logged and skipped; the location still gets the entries
                    // of the other URLs.
                    entries.addAll(fetch(url));
                } catch (SubversionException | RuntimeException e) {
                    LOG.warn("Could not fetch the latest revisions of " + url + ": " + e.getMessage());
                }
            }
            // With no views, no URL is fetched and the location is left out of the logs.
            if (!urls.isEmpty()) {
                fetched.put(new WatchedUrl(root), entries);
            }
        }
        Map previous = logs;
        // The map is replaced, not changed, so a map handed to a view earlier stays as it was.
        logs = Collections.unmodifiableMap(fetched);
        for (Iterator it = notifiers.iterator(); it.hasNext(); ) {
            RevisionListener listener = ((RevisionNotifier) it.next()).asRevisionListener();
            // Every view gets updatePending before onChanged, each with both the new and the
            // previous logs.
            listener.updatePending(logs, previous);
            listener.onChanged(previous, logs);
        }
    }

    /** The latest revisions of the URL with their changed paths, newest first. */
    private List fetch(@NotNull SvnUrl url) throws SubversionException {
        TalvaTraClient svn = client.createClient();
        String[] root = new String[1];
        // The repository root is read at HEAD, without recursion. Without it, the URL itself
        // serves as the root.
        svn.fetchInfoAt(url, Revision.HEAD, Revision.HEAD, RecursionMode.EMPTY, info -> root[0] = info.getReposRootUrl());
        SvnUrl repositoryRoot = root[0] != null ? SvnUrl.parse(root[0]) : url;
        List entries = new ArrayList();
        // The log runs from HEAD down to 0, capped at LIMIT entries, so only the newest come back.
        svn.log(url, Revision.HEAD, Collections.singletonList(new RevisionRange(Revision.HEAD, Revision.getInstance(0))), false, true, false,
                null, LIMIT, new LogEntryForwarder(entry -> entries.add(new LogEntry2(entry, repositoryRoot))) {
                    /** Known, so that the entries carry their changed paths. */
                    @Override
                    protected SvnUrl getRootUrl() {
                        return repositoryRoot;
                    }
                });
        return entries;
    }
}
