/*
 * Performs confirmed moves in the working copy, one MovePair at a time. execute walks the set and
 * calls applyMove for each pair. applyMove first checks through isMovePossible that the source is
 * gone from disk and the target is a file in a usable folder. If the target's folder is
 * unversioned, it adds that folder, then issues the move through the client.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;

public final class MoveApplier implements Command {
    /**
     * Holds MovePair elements, each cast when used.
     */
    private final Set moves;

    public static void applyMove(
        RepositoryLocation source,
        RepositoryLocation target,
        ClientContext context,
        ExecutionContext sessionProvider,
        ProgressScope scope,
        CancelToken monitor
    ) throws SubversionException {

        // Rejects the move when the disk or status state no longer fits, for example when the
        // source file has reappeared since detection.
        if (!isMovePossible(source, target, context)) {
            throw new ConflictException("Can't process move from " + source.getRelativePath() +
                " to " + target.getRelativePath());
        }

        TalvaTraClient client = context.forSink(sessionProvider.sinkFor(scope, monitor));
        // The unversioned parent is scheduled for addition before the move, so the target ends up
        // in a versioned folder.
        if (StatusReader.getNodeState(target.getParent(true), context) == NodeState.UNVERSIONED) {
            client.scheduleAdd(target.requireParent(), ChangeKind4.EMPTY);
        }
        client.moveSet(
            Collections.singleton(source),
            target,
            true,
            false,
            false,
            true,
            false,
            null
        );
    }

    public MoveApplier(Set moves) {
        this.moves = moves;
    }

    @Override
    public EdtAction execute(
        ClientContext context,
        ExecutionContext sessionProvider,
        CommandInput reporter,
        ProgressScope scope,
        CancelToken monitor
    ) throws SubversionException {
        Iterator it = moves.iterator();
        while (it.hasNext()) {
            MovePair movePair = (MovePair) it.next();

            // Checked before each move, so cancelling skips the remaining moves while those
            // already done stay applied.
            CancelException.checkCancelled(monitor);
            applyMove(movePair.getSource(), movePair.getTarget(), context, sessionProvider, scope, monitor);
        }

        return null;
    }

    private static boolean isMovePossible(
        RepositoryLocation source,
        RepositoryLocation target,
        ClientContext context
    ) {

        File sourceFile = source.getFile();
        File targetFile = target.getFile();

        // The source must already be missing from disk and the target must be an existing file, or
        // there is nothing to move.
        if (sourceFile.exists() || !FileChecker.isFile(targetFile, false)) {
            return false;
        } else {
            NodeState sourceParentState = StatusReader.getNodeState(source.getParent(true), context);
            // A null state for the source parent is accepted; only a known, unversioned parent
            // rejects the move.
            if (sourceParentState != null && !sourceParentState.isVersioned()) {
                return false;
            } else {
                NodeState targetParentState = StatusReader.getNodeState(target.getParent(true), context);
                // Here null rejects: the target folder must be either versioned or plainly
                // unversioned, and the latter case is handled by applyMove adding it.
                return targetParentState != null
                    && (targetParentState.isVersioned() || targetParentState == NodeState.UNVERSIONED);
            }
        }
    }
}
