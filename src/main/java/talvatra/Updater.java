package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the change sets of a project in step with its working copies: finds the files a change
 * set takes, and after a status scan drops the files that no longer belong in their change set.
 */
public final class Updater {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.changesets");

    @NotNull
    private final ProjectState project;

    /** An updater for the working copies of project; owner is the state whose change sets it keeps. */
    public Updater(@NotNull ProjectState project, @NotNull ProjectState owner) {
        // The owner is only checked for a change set manager; it is not kept.
        Preconditions.check(owner.getChangeSetManager() != null);
        this.project = project;
    }

    /**
     * The files that go into the change set of message for the selected locations: a file
     * itself, a directory the files below it, each only when the operation may move it and, with
     * removeUnchanged, only when it has local changes.
     */
    @NotNull
    public Set updateFiles(@Nullable String message, @NotNull Set selected, boolean removeUnchanged, @NotNull ClientContext clientContext,
            @NotNull OperationState operationState) {
        // Linked so the result follows the selection order, and a set so overlapping selections
        // add a file only once.
        Set affected = new LinkedHashSet();
        for (Iterator iterator = selected.iterator(); iterator.hasNext(); ) {
            RepositoryLocation location = (RepositoryLocation) iterator.next();
            WorkingCopyModel model = findModel(location);
            if (model != null) {
                // Locations in no working copy of the project are skipped without notice.
                collect(model, location.getPath(), location.getFile(), removeUnchanged, operationState, affected);
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug((message != null ? "Assigning " : "Unassigning ") + affected.size() + " path(s)" + (message != null ? " to '" + message + "'" : ""));
        }
        return affected;
    }

    @Nullable
    private WorkingCopyModel findModel(RepositoryLocation location) {
        // Paths are made absolute but not canonical, so ".." segments or links do not match a
        // root.
        File file = location.getFile().getAbsoluteFile();
        for (Iterator iterator = project.getWorkingCopies().iterator(); iterator.hasNext(); ) {
            WorkingCopyModel model = (WorkingCopyModel) iterator.next();
            File root = model.getRootFile().getAbsoluteFile();
            // Walks up from the file itself; the first working copy in project order whose root
            // contains it wins, so for nested copies that order decides.
            for (File parent = file; parent != null; parent = parent.getParentFile()) {
                if (parent.equals(root)) {
                    return model;
                }
            }
        }
        return null;
    }

    private static void collect(WorkingCopyModel model, RepoPath path, File file, boolean removeUnchanged, OperationState operationState, Set result) {
        // A known entry ends the descent: a directory with an entry is taken whole, not its
        // children.
        Entry entry = model.getEntry(path);
        if (entry != null) {
            if (operationState.isTransferable(entry) && (!removeUnchanged || entry.getStatus() != Sets.UNCHANGED)) {
                result.add(entry.getLocation());
            }
            return;
        }
        // Null when the path is no directory or cannot be read; that branch then adds nothing.
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            // Subversion's administrative directories are never searched.
            if (!".svn".equals(children[i].getName())) {
                collect(model, RepoPath.join(path, children[i].getName()), children[i], removeUnchanged, operationState, result);
            }
        }
    }

    /**
     * After the scan of context's working copy, which found the changed locations in scanned:
     * change sets that drop unchanged entries lose their locations in that working copy that the
     * scan did not find changed, and change sets left empty that are to go go.
     */
    public void update(@NotNull NodeContext context, @NotNull ChangeSetManager manager, @NotNull Set scanned, @Nullable Object sink,
            @NotNull ClientContext clientContext) throws SubversionException {
        RepositoryLocation root = context.getModel().getStatusInfo();
        // The whole pass holds the manager's lock, so no change set changes between reading its
        // paths and reassigning them.
        synchronized (manager.getLock()) {
            // A copy, because reassigning paths and removing empty change sets change the
            // manager's own list while this loop runs.
            List changeSets = new ArrayList(manager.getChangeSets());
            for (Iterator iterator = changeSets.iterator(); iterator.hasNext(); ) {
                ChangeSetInfo changeSet = (ChangeSetInfo) iterator.next();
                if (!changeSet.isRemoveUnchangedEntries()) {
                    continue;
                }
                Set unchanged = new HashSet();
                for (Iterator paths = changeSet.getPaths().iterator(); paths.hasNext(); ) {
                    RepositoryLocation path = (RepositoryLocation) paths.next();
                    // Only locations under the scanned working copy are judged; the scan says
                    // nothing about the others.
                    if (root.isAncestorOf(path, true) && !scanned.contains(path)) {
                        unchanged.add(path);
                    }
                }
                if (!unchanged.isEmpty()) {
                    manager.assignPaths(unchanged, null, false);
                }
            }
            // Run once after every change set has been pruned, so sets emptied by this pass go
            // too.
            manager.removeEmptyChangeSets();
        }
    }
}
