package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Background job that loads the revisions older than a node of the log tree and adds their trees to the model as they arrive. */
final class LogLoadJob implements Runnable {
    /** Milliseconds between a batch of arrived entries and their showing in the model. */
    private static final int REPORT_DELAY = 300;
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.log.loadJob");

    final LogRequest request;
    final RepoInfo info;
    final LogController controller;
    /** The displayer of the log window; loading stops once its shell is closed. */
    final DialogDisplayer repoInfo;
    final LogTreeModel model;
    final JobState state;
    final ItemRevision source;
    @Nullable
    final RevisionNode root;

    /**
     * @param root the node whose older revisions are loaded; null for the earliest node of the model
     */
    LogLoadJob(@NotNull LogRequest request, @NotNull RepoInfo info, @NotNull LogController controller, @NotNull LogTreeModel model, @NotNull JobState state, @NotNull ItemRevision source, @NotNull DialogDisplayer displayer, @Nullable RevisionNode root) {
        this.request = request;
        this.info = info;
        this.controller = controller;
        this.model = model;
        this.state = state;
        this.source = source;
        this.repoInfo = displayer;
        this.root = root;
    }

    /** Whether the controller's table exists and is still open, so loaded entries have somewhere to go. */
    static boolean isReady(@NotNull LogController controller) {
        CheckList table = controller.getTable();
        return table != null && !table.isDisposed();
    }

    /** Whether the window of the displayer is still open. */
    static boolean isReady(@NotNull DialogDisplayer displayer) {
        return displayer.isOpen();
    }

    @Override
    public void run() {
        // Without a given root, loading continues below the earliest node the model already holds.
        RevisionNode start = root != null ? root : RevisionNode.findEarliest(model.getEntries(false));
        // Nothing loaded yet, or the first revision reached: there is nothing older to load.
        if (start == null || start.getRevision().getRevision() <= 0) {
            state.markDone();
            return;
        }

        // A copy of the model's entries. The walker and collector work on this list, not on the
        // model's own.
        List results = new ArrayList(model.getEntries(false));
        // One shared flag, so the collector and the walker each see the other's stop.
        boolean[] stopFlag = {false};
        CancelToken cancel = new CancelToken() {
            private volatile boolean cancelled;

            // Also cancelled once the log window closes, so closing it ends the fetch without an
            // explicit cancel.
            public boolean isCancelled() {
                return cancelled || !isReady(repoInfo);
            }

            public void setCancelled(boolean cancelled) {
                this.cancelled = cancelled;
            }
        };
        // Batches reach the model REPORT_DELAY milliseconds after they arrive, on the UI thread
        // through EdtCallback.
        ResultCollector collector = new ResultCollector(this, REPORT_DELAY, true, new EdtCallback(), results, model, stopFlag);
        RevisionTreeBuilder builder = new RevisionTreeBuilder(request.getRepoInfo().getUrl(), request.getPeerUrl());
        SvnUrl url = info.getRoot();
        RevisionWalker walker = new RevisionWalker(this, url, cancel, collector, stopFlag, builder, start, results);

        ClientContext client = source.createContext();
        controller.showLoading();
        try {
            // Reads from the start node's revision down to 0, pegged at the repository's head.
            long from = start.getRevision().getRevision();
            new LogCache(null).fetchLog(url, null, RevisionSpec.of(info.getHead()), RevisionSpec.of(from), RevisionSpec.of(0L), false, true, model.isFlattened(), walker, false, false, client, null, null, null);
            // The entries that came after the collector's last run are shown now.
            collector.report();
            collector.pulse();
        } catch (CancelException e) {
            // Stopped by the user.
        } catch (Exception e) {
            // A repository error reaches here unchecked through the log cache; it is shown over the log window.
            if (!(e instanceof SubversionException)) {
                // Anything else propagates; the finally block still disposes the client and marks
                // the job done.
                throw e;
            }
            // Reported later on the UI thread, since this job runs on a background thread.
            Environment.runLater(() -> SvnErrorReporter.reportSvnError((SubversionException) e, repoInfo, LOG));
        } finally {
            // Runs on every exit: success, cancel, error or rethrow.
            client.dispose();
            controller.hideLoading();
            state.markDone();
        }
    }

    /** Runs the collector's work on the UI thread. */
    private static final class EdtCallback implements JobCallback {
        public void schedule(@NotNull Runnable work, int delayMillis) {
            Environment.runDelayed(delayMillis, work);
        }

        public void runAndWait(@NotNull Runnable work) {
            // Blocks the job thread until the work has run on the UI thread.
            Environment.syncCall(() -> {
                work.run();
                return null;
            }, null);
        }
    }
}
