package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

/**
 * Collects the paths a client command reports as changed and, once the command is handled, the
 * working copy roots they belong to.
 */
public final class WorkingCopyRootsCollector extends DefaultContextCallback {

    private final WorkingCopyProvider workingCopies;
    private final List changedPaths = new ArrayList();
    private final Set changedRoots = new HashSet();

    public WorkingCopyRootsCollector(@NotNull WorkingCopyProvider workingCopies) {
        this.workingCopies = workingCopies;
    }

    /**
     * Notifications without a path or with an empty one are dropped; duplicates are kept here and
     * collapse in the root set.
     */
    @Override
    public synchronized void onNotify(ClientNotifyInformation information) {
        String path = information.getPath();
        if (path != null && path.length() > 0) {
            changedPaths.add(new File(path));
        }
    }

    /** Finds the working copy roots of the paths reported so far. */
    @Override
    public synchronized void handle(TaskMonitor monitor, ClientContext client, ProgressIndicator progress) {
        // Paths outside any working copy are skipped; several paths in one working copy add its
        // root once.
        for (Object path : changedPaths) {
            File root = workingCopies.getWorkingCopyRoot((File) path);
            if (root != null) {
                changedRoots.add(root);
            }
        }
        // Cleared so a later handle does not look the same paths up again; roots already found
        // stay.
        changedPaths.clear();
    }

    /** The working copy roots, as {@link File}s, that the handled command changed. */
    @NotNull
    public synchronized Set getChangedRoots() {
        // A snapshot: later handle calls do not change a set already returned.
        return Collections.unmodifiableSet(new HashSet(changedRoots));
    }
}
