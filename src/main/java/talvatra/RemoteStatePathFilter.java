/*
 * Tracks pending roots, kept as a sorted list of paths: directories other than the scan root that
 * carry a revision. The constructor seeds them from each change path and every ancestor not
 * covered by the change list. collectIfChanged keeps commands away from those roots and records
 * such commands in the ChangeRecorder; for any other command it scans the stored states on behalf
 * of ModelRemoteStateProcessor. consumeNode lets that processor hand over directories that qualify
 * as new roots.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

class RemoteStatePathFilter {

    private final PathNode rootState;
    private final WorkingCopyAccessor sttAccessor;
    private final ChangeRecorder context;
    private final ChangeScanner scanner;
    private final List pendingRoots;

    public RemoteStatePathFilter(PathNode rootState, WorkingCopyAccessor accessor, ChangeRecorder context, RevisionSet changeList, final ChangeScanner scanner) {
        this.rootState = rootState;
        this.sttAccessor = accessor;
        this.context = context;
        this.scanner = scanner;
        pendingRoots = new ArrayList();

        PathIndex changeFilter = new PathIndex(changeList.getChanges(), false);
        for (PathEntry command : (List<PathEntry>)changeList.getChanges()) {
            RepoPath path = command.getPath();
            for (RepoPath dstPath : (List<RepoPath>)PathUtil.ancestors(path)) {
                if (!changeFilter.contains(dstPath, false)) {
                    addRoot(accessor.getDirState(dstPath, true));
                }
            }

            addRoot(accessor.getDirState(path, true));
       }
    }

    public boolean collectIfChanged(PathEntry command, List collect, RevisionSet changeList) {
        RepoPath path = command.getPath();

        for (Object pendingRoot : pendingRoots) {
            final RepoPath pendingPath = (RepoPath)pendingRoot;

            // The command path is combined with the root path, the form in which pending roots are
            // stored.
            final RepoPath changedPath = RepoPath.combine(rootState.getPath(), path);
            // A command at or above a pending root is recorded against that root and rejected; an
            // exact match re-saves the root's state and adds a FILES entry for the command path to
            // changeList.
            if (pendingPath.isUnder(changedPath)) {
                context.record(pendingPath, new PathEntry(changedPath, command.getKind()));

                if (pendingPath.equals(changedPath)) {
                    PathNode pendingState = sttAccessor.getDirState(pendingPath, false);
                    if (pendingState != null) {
                        sttAccessor.getContext(pendingState.getPath());
                        sttAccessor.saveDirState(pendingState);

                        changeList.add(new PathEntry(path, ChangeKind4.FILES));
                    }
                }

                return false;
            }
            else if (command.getKind() == ChangeKind4.INFINITY && changedPath.isUnder(pendingPath)) {
               context.record(pendingPath, new PathEntry(pendingPath, ChangeKind4.INFINITY));
            }
        }

        // A path with no stored directory or file state is rejected.
        if (sttAccessor.getDirState(path, true) == null && sttAccessor.getFileState(path, true) == null) {
            return false;
        }

        final ArrayList localCopies = new ArrayList();
        final ArrayList pending = new ArrayList();
        scanner.scan(PathEntry.rebase(command, rootState.getPath()), localCopies, pending, ScanMode.REPORT);
        // Directories are collected ahead of files.
        collect.addAll(pending);
        collect.addAll(localCopies);
        return true;
    }

    public boolean consumeNode(final SelectionItem drvState) {
        if (!(drvState instanceof PathNode)) {
            return false;
        }

        PathNode dir = (PathNode)drvState;
        if (!addRoot(dir)) {
            return false;
        }

        final RepoPath path = drvState.getPath();
        sttAccessor.getContext(path);

        sttAccessor.saveDirState(dir);

        return true;
    }

    private boolean addRoot(@Nullable PathNode pathNode) {
        if (pathNode == null) {
            return false;
        }

        RepoPath path = pathNode.getPath();
        // A node qualifies when it is not rootState itself, compared by identity, and has a
        // revision; true is returned even when its path is already listed.
        boolean siblingConflict = pathNode != rootState && pathNode.hasRevision();

        if (siblingConflict) {
            if (!pendingRoots.contains(path)) {
                pendingRoots.add(path);
                // The list is re-sorted by PathComparator8.NATURAL after each insert.
                Collections.sort(pendingRoots, PathComparator8.NATURAL);
            }

            return true;
        }
        return false;
    }
}
