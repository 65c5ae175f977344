/*
 * Pins matching nodes of one sync context to a fixed revision and NodeState, and serves as its own
 * factory. collectChanges rebuilds with the pinned values each entry that has a URL, matches
 * target and differs in committed revision or state. It rebuilds the directory itself when the
 * directory's status, revision, state or change flag differs. Requests from other contexts pass
 * through untouched.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

class RevisionPinner extends EmptyRemoteStateProcessor implements RemoteStateFactory {

    /**
     * Pinned revision and state are written into matching entries; target limits which paths
     * match, and context selects which requests are handled.
     */
    private final long revision;
    private final NodeState state;
    private final PathEntry target;
    private final SyncContext context;

    public RevisionPinner(long revision, NodeState state, PathEntry target, SyncContext context) {
        this.revision = revision;
        this.state = state;
        this.target = target;
        this.context = context;
    }

    /** Every scanned root is pinned by this one processor, which touches only its own sync context. */
    @Override
    public RemoteStateProcessor createScanner(RepoPath path, WorkingCopyModel model, List commands, ProgressScope report, boolean scanThisRoot) {
        return this;
    }

    /** A failed scan leaves nothing behind: the pinner keeps no state between scans. */
    @Override
    public void onFileVisited(File target, RepoPath canonicalPath, SyncContext context) {
    }

    @Override
    public ChangeResult collectChanges(ChangeRequest changeRequest) {
        PathNode node = changeRequest.getNode();

        SyncContext rev = changeRequest.getContext();
        if (rev != context) {
            // The request itself is returned as the result, which the return type allows.
            return changeRequest;
        }

        Collection modifs = changeRequest.getEntries();
        Collection subdirs = changeRequest.getNodes();

        List filteredModifs = new ArrayList();
        boolean subdirsModified = false;
        for (Entry modif : (Collection<Entry>)modifs) {
            // Only entries with a URL that match the target and still differ in revision or
            // state are rewritten.
            if (modif.getUrl() != null && PathEntry.matches(target, modif.getPath(), true)
                && (!Objects.equals(
                    modif.getCommittedRevision(), revision)
                || !Objects.equals(
                    modif.getState(), state))) {
                final ItemBuilder itemBuilder = new ItemBuilder();
                itemBuilder.copyFrom(modif, changeRequest.getContext());
                Sets fileStatus = modif.getStatus();
                // A REMOTE file becomes REMOTE_REPLACE unless the pinned state is ADDED, in which
                // case it stays REMOTE.
                if (fileStatus == Sets.REMOTE && state != NodeState.ADDED) {
                    itemBuilder.setStatus(Sets.REMOTE_REPLACE, PropertyMode.DEFAULT, LockFlags.NONE, false);
                }
                itemBuilder.setRevision(revision);
                itemBuilder.setState(state);
                modif = itemBuilder.build();

                filteredModifs.add(modif);
            }
            else {
                filteredModifs.add(modif);
            }

            // This uses the entry after any rewrite, so a pinned changed state marks the children
            // as modified.
            subdirsModified |= NodeState.isChanged(modif.getState());
        }

        for (PathNode subdir : (Collection<PathNode>)subdirs) {
            subdirsModified |= subdir.getChangeFlag() != ChangeFlag.NONE;
        }

        DirState newStatus = node.getStatus();
        // The same rule applies to the directory: REMOTE turns into MERGED unless the pinned state
        // is ADDED.
        if (newStatus == DirState.REMOTE && state != NodeState.ADDED) {
            newStatus = DirState.MERGED;
        }

        // The directory's own part of the flag comes from the pinned state, not the stored one.
        ChangeFlag changeFlag = ChangeFlag.of(NodeState.isChanged(state), subdirsModified);
        PathNode result = node;
        // Nodes without a URL or outside target keep their stored state even when the flag would
        // differ.
        if (node.getUrl() != null && PathEntry.matches(target, node.getPath(), false)
            && (!Objects.equals(node.getStatus(), newStatus)
                || !Objects.equals(node.getCommittedRevision(), revision)
                || !Objects.equals(node.getState(), state)
                || node.getChangeFlag() != changeFlag)) {
            final StatusBuilder builder = new StatusBuilder();
            builder.copyFrom(node, rev);

            builder.setStatus(newStatus, node.isPresent(), node.getDepth(), node.getCopyFrom());
            builder.setRevision(revision);
            builder.setState(state);
            builder.setChangeFlag(changeFlag);
            result = builder.build();
        }

        return new ChangeResult(result, filteredModifs, subdirs);
    }
}
