/*
 * Command that releases locks. Repository URLs are unlocked directly. Working-copy paths are
 * scanned with full-depth status, and LockedFileCollector gathers every flagged entry into
 * alreadyLocked. When breaking locks, locks the repository reports under the selected directories
 * are added. All gathered targets go to a single unlock call, and with nothing gathered the client
 * is not called.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnlockOperation implements Command {
    private final List files;
    private final boolean breakLocks;
    /**
     * Sets holding every StatusKind and every ItemType.
     */
    public static final Set statusTypes = new HashSet(StatusKind.ALL);
    public static final Set nodeKinds = new HashSet(ItemType.ALL);
    /**
     * Package-visible because LockedFileCollector uses it to turn status entries into targets.
     */
    final CommandEnvironment pathResolver;

    public UnlockOperation(List unlockPaths, boolean force, CommandEnvironment pathResolver) {
        this.files = unlockPaths;
        this.breakLocks = force;
        this.pathResolver = pathResolver;
    }

    @Override
    public EdtAction execute(ClientContext client, ExecutionContext options, CommandInput modified, ProgressScope progressTracker, CancelToken cancelSource) throws org.apache.subversion.javahl.SubversionException {
        Set urlsToLock = new HashSet();
        Set alreadyLocked = new HashSet();
        for (WorkingPath workingPath : (List<WorkingPath>) this.files) {
            // URLs skip the status scan and go into both sets; without break-locks they reach the
            // unlock call through alreadyLocked.
            if (workingPath.isRepositoryUrl()) {
                urlsToLock.add(workingPath.getTarget());
                alreadyLocked.add(workingPath.getTarget());
                continue;
            }
            LOG.debug("Scanning for locked files in " + workingPath);
            // INFINITY depth scans the whole subtree, so a locked file deep inside a selected
            // directory is found.
            WorkingCopyStatus.collectPathStatus(workingPath.getFile(), false, SvnDepth.INFINITY, new LockedFileCollector(this, alreadyLocked), client, StatusOptions.DEFAULT);
        }
        // When breaking locks, the locks the repository reports under each selected directory are
        // broken as well.
        if (this.breakLocks) {
            for (WorkingPath workingPath : (List<WorkingPath>) this.files) {
                if (!workingPath.isDirectory()) continue;
                urlsToLock.addAll(LockQuery.findLocks(workingPath.getTarget(), client, cancelSource).keySet());
            }
            // Keys of the lock map are merged in so the single unlock call below covers them.
            alreadyLocked.addAll(urlsToLock);
        }
        LOG.debug("Unlocking " + alreadyLocked + " (breakLocks=" + this.breakLocks + ")");
        // Nothing locked was found, so the client is not called.
        if (alreadyLocked.isEmpty()) {
            return null;
        }
        ProgressSink clientContext = options.sinkFor(progressTracker, cancelSource);
        // One call unlocks every gathered target, forcing when breakLocks is set.
        client.forSink(clientContext).unlock(alreadyLocked, this.breakLocks);
        return null;
    }
}
