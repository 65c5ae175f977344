package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads the log of the revision chooser's location in the background, a page of entries at a time from the newest down (optionally stopping at the copy the location came from), and hands the revisions read so far to the chooser's callback. */
final class LogLoader {
    /** How many log entries one fetch reads. */
    private static final int PAGE_SIZE = 100;
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.log.loader");

    private final WorkingCopyHolder repository;
    private final ProgressSink executor;
    private final RevisionLoaderCallback callback;
    private final ProgressScope progress;
    /** Where a repository error of a read is shown. */
    private final DialogDisplayer displayer;

    private RevisionedItem peg;
    private SvnUrl root;
    /** The rows read so far, newest first (RevisionNode2). */
    private List rows = new ArrayList();
    private boolean stopOnCopy = true;
    private boolean complete;
    @Nullable
    private CancelToken running;

    LogLoader(@NotNull WorkingCopyHolder repository, @NotNull ProgressSink executor, @NotNull SettingsStore settings,
              @NotNull UiContext uiContext, @NotNull RevisionSelectionListener listener, @NotNull RevisionChooserDialog dialog,
              @NotNull RevisionLoaderCallback callback, @NotNull ProgressScope progress) {
        this.repository = repository;
        this.executor = executor;
        this.callback = callback;
        this.progress = progress;
        this.displayer = uiContext;
    }

    /**
     * Sets the location to read: the peg item, the URL the changed paths are resolved against, and
     * the rows already known for it (null when none are).
     */
    public synchronized void load(@NotNull RevisionedItem peg, @NotNull SvnUrl root, @Nullable LayoutMapping layout, @Nullable List known) {
        // The old read is cancelled first, so its results are dropped rather than mixed into the
        // new location's rows.
        cancel();
        this.peg = peg;
        this.root = root;
        // Copied, so later reads never change the caller's list.
        this.rows = known != null ? new ArrayList(known) : new ArrayList();
        this.complete = false;
    }

    public synchronized void setPeg(@NotNull RevisionedItem peg) {
        // The same peg keeps its rows and any read under way.
        if (!peg.equals(this.peg)) {
            cancel();
            this.peg = peg;
            this.rows = new ArrayList();
            this.complete = false;
        }
    }

    /** Whether the next reads stop at the revision the location was copied in. */
    public synchronized void setStopOnCopy(boolean stopOnCopy) {
        if (this.stopOnCopy != stopOnCopy) {
            this.stopOnCopy = stopOnCopy;
            // A changed setting invalidates the rows, so reading restarts at the peg revision.
            fetch(false);
        }
    }

    /** Reads all entries newer than the newest row known, and puts them before the known rows. */
    public synchronized void refresh() {
        // Rows are newest first, so index 0 holds the newest revision; -1 marks none.
        long newest = rows.isEmpty() ? -1L : ((RevisionNode2) rows.get(0)).getRevision().getRevision();
        if (newest < 0) {
            fetch(false);
            return;
        }
        // With newest 120, this reads from the peg down to 121. It is not a page, so every newer
        // entry is read.
        start(pegSpec(), RevisionSpec.of(newest + 1), false);
    }

    /**
     * Reads the next page: with more, the entries older than the oldest row known; without, the
     * rows are dropped and reading starts again at the peg revision.
     */
    public synchronized void fetch(boolean more) {
        // Also a fresh read when nothing is known, since there is no oldest row to continue from.
        if (!more || rows.isEmpty()) {
            rows = new ArrayList();
            complete = false;
            start(pegSpec(), RevisionSpec.of(0L), true);
            return;
        }
        if (complete) {
            return;
        }
        // The last row is the oldest. With oldest 57, the next page is 56 down to 0. At 0, nothing
        // is read.
        long oldest = ((RevisionNode2) rows.get(rows.size() - 1)).getRevision().getRevision();
        if (oldest > 0) {
            start(RevisionSpec.of(oldest - 1), RevisionSpec.of(0L), true);
        }
    }

    /** Stops the read under way, if any; the rows read so far stay. */
    public synchronized void cancel() {
        if (running != null) {
            running.setCancelled(true);
            running = null;
        }
    }

    @NotNull
    private RevisionSpec pegSpec() {
        // Without a revision, the peg is given by its path alone.
        return peg.getRevision() != null ? RevisionSpec.of(peg.getRevision()) : RevisionSpec.of(peg.getPath(), (Long) null);
    }

    /** Reads from start down to end on the executor; appended rows go after the known ones, others before them. */
    private void start(@NotNull RevisionSpec start, @NotNull RevisionSpec end, boolean append) {
        // One read at a time: starting a read cancels the one under way.
        cancel();
        // Captured now, so changes made on the calling thread while the read runs don't reach it.
        final RevisionedItem location = peg;
        final SvnUrl base = root;
        final boolean stop = stopOnCopy;
        final CancelToken token = new CancelToken() {
            private volatile boolean cancelled;

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public void setCancelled(boolean cancelled) {
                this.cancelled = cancelled;
            }
        };
        running = token;
        executor.submit(() -> read(location, base, start, end, stop, append, token));
    }

    private void read(RevisionedItem location, SvnUrl base, RevisionSpec start, RevisionSpec end, boolean stop,
                      boolean append, CancelToken token) {
        final List read = new ArrayList();
        final boolean[] full = {false};
        final boolean[] failed = {false};
        ClientContext client = repository.getItemRevision().createContext();
        try {
            new LogCache(null).fetchLog(location.getPath(), null, RevisionSpec.of(location), start, end, stop, true, false,
                    entry -> {
                        // Entries still delivered after a cancel or a full page are ignored.
                        if (token.isCancelled() || full[0]) {
                            return;
                        }
                        read.add(new RevisionNode2(new LogEntry2(entry, base), null, false));
                        // Only appending reads stop at PAGE_SIZE; a refresh reads everything
                        // newer.
                        if (append && read.size() >= PAGE_SIZE) {
                            full[0] = true;
                            // Cancelling its own token ends the fetch but leaves running pointing
                            // at it, so the page is still kept below. cancel() instead clears
                            // running and drops the result.
                            token.setCancelled(true);
                        }
                    },
                    false, false, client, progress, null, AuthCredentials2.of(token));
        } catch (CancelException e) {
            // Stopped: by cancel, or because the page is full.
        } catch (Exception e) {
            // A repository error reaches here unchecked through the log cache; the rows read before it are kept.
            if (!(e instanceof SubversionException)) {
                throw e;
            }
            // Keeps the rows from being marked complete, so a later fetch(true) reads on.
            failed[0] = true;
            Environment.runLater(() -> SvnErrorReporter.reportSvnError((SubversionException) e, displayer, LOG));
        } finally {
            client.dispose();
        }
        List result;
        boolean done;
        synchronized (this) {
            // A later start or cancel replaced the token, so this result is stale and dropped.
            if (running != token) {
                return;
            }
            running = null;
            if (!location.equals(peg)) {
                return;
            }
            if (append) {
                rows.addAll(read);
                // Complete only when the log ran out by itself. A last page of exactly PAGE_SIZE
                // entries counts as full, so one more fetch reads nothing and then marks it
                // complete.
                complete = !full[0] && !failed[0];
            } else {
                // Newer entries go in front, keeping the rows newest first.
                read.addAll(rows);
                rows = read;
            }
            // A copy, so the callback, which is called outside the lock, sees no later change.
            result = new ArrayList(rows);
            done = complete;
        }
        long stoppedAt = result.isEmpty() ? -1L : ((RevisionNode2) result.get(result.size() - 1)).getRevision().getRevision();
        // With stop-on-copy, done also needs the oldest row at revision 1 or lower. An empty
        // result, -1, satisfies this.
        callback.onLoaded(location, result, done && (!stop || stoppedAt <= 1L), stoppedAt);
    }
}
