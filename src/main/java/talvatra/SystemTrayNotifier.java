/*
 * Keeps the set of configured locations that have unseen revisions and shows it on a tray icon as
 * alert state and tooltip. updatePending rebuilds that set from log entries, onChanged shows or
 * hides the icon when ChangeCalculator reports additions or removals, and a listener on the
 * seen-revision tracker refreshes the icon when marks change. Access to the pending set is
 * synchronized on this object, while widget updates are posted to the UI thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class SystemTrayNotifier implements RevisionNotifier, RevisionListener
{
    private static final Logger LOG;
    private final TransactionStore transactions;
    private final TagBranchLayouts transactionContext;
    final RevisionSeenTracker revisionSeenTracker;
    private final PendingStore pendingStore;
    private final TrayIcon trayIcon;
    private final DialogDisplayer parentContext;
    private final ChangeCalculator changeCalculator;
    /**
     * Holds RevisionRangeSettings entries and is guarded by this object's lock.
     */
    private final Set pendingRevisions;

    public static SystemTrayNotifier create(final TrayIcon trayIcon, final TransactionStore transactionStore, final RevisionSeenTracker revisionSeenTracker, final TagBranchLayouts transactionContext, final RevisionRegistry revisionRegistry, final ExternalsSettings externalsSettings, final DialogDisplayer dialogDisplayer) {
        final SystemTrayNotifier systemTrayNotifier = new SystemTrayNotifier(trayIcon, transactionStore, revisionSeenTracker, transactionContext, externalsSettings, dialogDisplayer);
        // Registered only once the notifier is fully constructed.
        revisionRegistry.register(systemTrayNotifier, false);
        return systemTrayNotifier;
    }

    /**
     * Sets the plain tooltip, with no revision message, on an icon without needing a notifier.
     */
    public static void install(final TrayIcon trayIcon) {
        trayIcon.setToolTip(buildTooltip(null));
    }

    private SystemTrayNotifier(final TrayIcon trayIcon, final TransactionStore transactions, final RevisionSeenTracker revisionSeenTracker, final TagBranchLayouts transactionContext, final ExternalsSettings externalsSettings, final DialogDisplayer parentContext) {
        this.pendingRevisions = new HashSet();
        this.trayIcon = trayIcon;
        this.parentContext = parentContext;
        this.pendingStore = new PendingStore(transactions, transactionContext, externalsSettings);
        this.revisionSeenTracker = revisionSeenTracker;
        this.transactions = transactions;
        this.transactionContext = transactionContext;
        this.changeCalculator = new ChangeCalculator(this.pendingStore);
        // The listener holds this notifier, so tracker changes lead to refreshTrayIcon.
        this.revisionSeenTracker.addListener(new RevisionChangeListener(this));
    }

    @Override
    public DialogDisplayer getParentContext() {
        return this.parentContext;
    }

    @Override
    public RevisionListener asRevisionListener() {
        return this;
    }

    @Override
    public boolean isCloseable() {
        return false;
    }

    @Override
    public void onChanged(final Map map, final Map map2) {
        final ChangeSet calculate = this.changeCalculator.calculate(map, map2);
        // The tooltip names the locations with new revisions before the balloon shows it.
        if (calculate.hasAdded()) {
            this.refreshTrayIcon();
            this.trayIcon.show();
        }
        // refreshTrayIcon posts its own UI update, so running it in the background moves only the
        // locking and text building off this thread.
        if (calculate.hasRemoved()) {
            this.trayIcon.hide();
            Environment.runInBackground(new Runnable() {
                public void run() {
                    refreshTrayIcon();
                }
            });
        }
    }

    @Override
    public Set getNewRevisionsSet() {
        return this.pendingStore.getNewRevisions();
    }

    @Override
    public Set getSeenRevisionsSet() {
        return this.pendingStore.getSeenRevisions();
    }

    @Override
    public synchronized void updatePending(final Map revisions, final Map map) {
        final KeyedMap keyedMap = new KeyedMap();
        // Configured ranges keyed by their root, so a watched url finds its range through getRoot.
        final Iterator iterator = this.transactions.getLocations().getRanges().iterator();
        while (iterator.hasNext()) {
            final RevisionRangeSettings revisionRangeSettings = (RevisionRangeSettings)iterator.next();
            keyedMap.put(revisionRangeSettings, revisionRangeSettings.getRoot());
        }
        // forget pending entries whose location is no longer configured
        for (final RevisionRangeSettings revisionRangeSettings2 : new HashSet<RevisionRangeSettings>(this.pendingRevisions)) {
            if (!keyedMap.containsKey(revisionRangeSettings2)) {
                this.pendingRevisions.remove(revisionRangeSettings2);
            }
        }
        final Iterator iterator3 = revisions.keySet().iterator();
        while (iterator3.hasNext()) {
            final WatchedUrl watchedUrl = (WatchedUrl)iterator3.next();
            // Urls whose root matches no configured range are skipped; when several urls share one
            // range, the last one visited sets its pending state.
            final RevisionRangeSettings revisionRangeSettings3 = (RevisionRangeSettings)keyedMap.getKey(watchedUrl.getRoot());
            if (revisionRangeSettings3 == null) {
                continue;
            }
            if (!this.isRevisionSeen(watchedUrl, revisions)) {
                this.pendingRevisions.add(revisionRangeSettings3);
            }
            else {
                this.pendingRevisions.remove(revisionRangeSettings3);
            }
        }
    }

    @Override
    @Nullable
    public SvnUrl filterRevision(final SvnUrl svnUrl) {
        // Returns null for every url.
        return null;
    }

    @Override
    public TagBranchLayouts getTransactionContext() {
        return this.transactionContext;
    }

    public synchronized boolean hasPendingRevisions() {
        return this.pendingRevisions.size() > 0;
    }

    public synchronized void refreshTrayIcon() {
        // The message is built under the lock, and the UI runnable uses only the captured strings.
        final String message = this.pendingRevisions.isEmpty() ? null : this.buildTooltipText();
        final String buildTooltip = buildTooltip(message);
        Environment.runInUi(new Runnable() {
            public void run() {
                SystemTrayNotifier.LOG.debug("update tray icon: " + message);
                // Alert state follows the message: an empty pending set means no alert and the
                // plain tooltip.
                SystemTrayNotifier.this.trayIcon.setAlerting(message != null);
                SystemTrayNotifier.this.trayIcon.setToolTip(buildTooltip);
            }
        });
    }

    private String buildTooltipText() {
        final ArrayList<String> list = new ArrayList<String>();
        final Iterator<RevisionRangeSettings> iterator = this.pendingRevisions.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().getName());
        }
        // Sorted so the names appear in alphabetical order whatever the set's iteration order.
        Collections.sort(list);
        final StringBuilder sb = new StringBuilder();
        sb.append("New Revisions in ");
        StringUtils.appendJoined(list, sb);
        return sb.toString();
    }

    // a location counts as seen once a marked revision is found before any unseen one
    private boolean isRevisionSeen(final WatchedUrl watchedUrl, final Map map) {
        for (final LogEntry2 logEntry2 : (List<LogEntry2>)map.get(watchedUrl)) {
            if (this.transactions.getSeenRevisions().isSeen(watchedUrl.getRoot(), logEntry2.getRevision())) {
                return true;
            }
            final List changes = logEntry2.getChanges();
            // Entries without changes, or whose first change url the tracker has marked, are
            // passed over; an empty entry list therefore counts as seen.
            if (changes.isEmpty() || this.revisionSeenTracker.isSeen(((PathChange)changes.get(0)).getUrl(), logEntry2.getRevision())) {
                continue;
            }
            SystemTrayNotifier.LOG.trace("Revision " + logEntry2.getUrl() + "@" + logEntry2.getRevision() + " has not yet been seen.");
            return false;
        }
        return true;
    }

    private static String buildTooltip(@Nullable final String s) {
        final BuildInfo instance = BuildInfo.getInstance();
        final StringBuilder sb = new StringBuilder();
        // With message M the result is "M - " followed by the app name, a space and the author;
        // with null it is just the app name and author.
        if (s != null) {
            sb.append(s).append(" - ");
        }
        sb.append(AppContext.getAppName()).append(' ').append(instance.getAuthor());
        return sb.toString();
    }

    static {
        LOG = LoggerFactory.getLogger("talvatra.transactionframe.system-tray");
    }
}
