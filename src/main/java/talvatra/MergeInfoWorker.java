package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Mergeinfo;
import org.jetbrains.annotations.NotNull;

/**
 * One worker thread of the merge-info queue: takes revisions from the queue until it is told to
 * stop, reads the merge info of the repository at each revision and the one before through its
 * own session, and hands the merge info the revision added and removed back to the queue.
 */
final class MergeInfoWorker extends Thread {

    private final MergeInfoRevisionQueue queue;
    private final SvnUrl url;
    private final LogFetcher session;
    private final Logger log;

    MergeInfoWorker(@NotNull MergeInfoRevisionQueue queue, @NotNull SvnUrl url, @NotNull LogFetcher session, int index, @NotNull Logger log) {
        super("Merge info worker " + index + " for " + url);
        // The thread is a daemon, so a worker waiting on the queue does not keep the JVM running.
        setDaemon(true);
        this.queue = queue;
        this.url = url;
        this.session = session;
        this.log = log;
    }

    @Override
    public void run() {
        SubversionException error = null;
        try {
            // A null revision from the queue means stop.
            for (Long revision = queue.takeNextRevision(); revision != null; revision = queue.takeNextRevision()) {
                long rev = revision.longValue();
                Map current = mergeInfoAt(rev);
                // Revision 0 has no revision before it. The empty map makes all of its merge info
                // count as added.
                Map previous = rev > 0 ? mergeInfoAt(rev - 1) : new HashMap();
                Map added = MergeInfoRevisionQueue.mergeMergeInfo(current, previous);
                // The arguments are swapped relative to the line above, which gives the opposite
                // direction.
                Map removed = MergeInfoRevisionQueue.mergeMergeInfo(previous, current);
                queue.putResult(rev, new MergeInfoResult(added, removed));
            }
        } catch (RuntimeException e) {
            log.debug("Reading merge info of " + url + " failed", e);
            error = subversionError(e);
        } finally {
            // The queue is always told when a worker ends, with a null error after a normal stop.
            queue.workerFinished(this, error);
        }
    }

    /** The explicit merge info of every path at the revision, by repository path ("/trunk/a"). */
    private Map mergeInfoAt(long revision) {
        // Reading from the root with descendants covers every path at the revision in one call.
        Map info = session.getMergeInfo(Collections.singletonList(RepoPath.ROOT), revision, Mergeinfo.Inheritance.explicit, true);
        Map result = new HashMap();
        if (info != null) {
            for (Iterator it = info.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                Object path = entry.getKey();
                // Keys are turned into path strings so the maps of both revisions compare by text.
                result.put(path instanceof RepoPath ? ((RepoPath) path).asString() : String.valueOf(path), entry.getValue());
            }
        }
        return result;
    }

    /** The Subversion error behind the failure, or the failure wrapped as one. */
    private static SubversionException subversionError(RuntimeException e) {
        // The cause chain is walked so that the first SubversionException found anywhere is the
        // one passed on.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof SubversionException) {
                return (SubversionException) cause;
            }
        }
        return new WrappedSubversionException(e);
    }
}
