/*
 * Fills the request's merge tree from the notifications of a merge run, then answers as the
 * merge's result from that same tree. The object is its own progress sink, executor and
 * notification handler: work given to submit runs at once, progress text is dropped, and
 * cancellation is checked against the token it was built with. The command is held apart and must
 * be set through setChanges before getChanges is asked for it.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;

/** What a merge's dry run reports: each notified item goes into the request's tree with its outcome, and the command merges exactly what was previewed. */
final class MergePreview implements MergeResult, ExecutionContext, ProgressSink, NotificationHandler {
    private final MergeRequestSpec request;
    private final CancelToken cancel;
    /**
     * Null until setChanges is called.
     */
    private Command changes;

    MergePreview(@NotNull MergeRequestSpec request, @NotNull CancelToken cancel) {
        this.request = request;
        this.cancel = cancel;
    }

    void setChanges(@NotNull Command changes) {
        this.changes = changes;
    }

    @Override
    public boolean hasChanges() {
        // A root with no action and no child directories or items means no notification reached
        // the tree.
        MergeDir root = request.getRoot();
        return root.getAction() != null || !root.getDirs().isEmpty() || !root.getItems().isEmpty();
    }

    @NotNull
    @Override
    public Command getChanges() {
        return changes;
    }

    @NotNull
    @Override
    public MergeDir getRoot() {
        return request.getRoot();
    }

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        return this;
    }

    @Override
    public void report(@NotNull String message) {
    }

    /** Notifications are taken at once, on the thread of the dry run. */
    @Override
    public void submit(@NotNull Runnable work) {
        work.run();
    }

    /** Only the notifications of an item the merge touches count; those of its start and end are passed over. */
    @Override
    public void handleNotify(ClientNotifyInformation info) {
        // Only these six actions fall through to the tree; every other action returns here.
        switch (info.getAction()) {
            case update_add:
            case update_delete:
            case update_update:
            case update_replaced:
            case skip:
            case tree_conflict:
                break;
            default:
                return;
        }
        // The notified file is mapped to a working path, then to a repository path below the merge
        // target; a null at either step drops the notification, as for a path outside the target.
        WorkingPath target = info.getPath() != null ? request.getEnvironment().findTarget(new File(info.getPath()), ChangedPath.fromNodeKind(info.getKind())) : null;
        RepoPath path = target != null ? target.getRepositoryPath().relativeTo(request.getTargetPath()) : null;
        if (path == null) {
            return;
        }
        MergeAction action = MergeAction.fromNotify(info);
        // A directory, including the target root itself, records its action and property kind on a
        // directory node.
        if (info.getKind() == NodeKind.dir) {
            MergeDir.findOrAdd(request.getRoot(), path, true).setState(action, kindOf(info.getPropState()));
        } else if (!path.isRoot()) {
            // A file directly at the root path has no place below the root and is passed over; any
            // other file gets one candidate per notification.
            MergeItem.findOrAdd(request.getRoot(), path, true).addCandidate(new MergeCandidate(MergeCandidate.DEFAULT_OWNER, null, action,
                    kindOf(info.getPropState()), kindOf(info.getContentState()), null, null, 0));
        }
    }

    @Override
    public void handleEvent(NotifyEvent event) {
    }

    @Override
    public void checkCancelled() throws CancelledException {
        if (cancel.isCancelled()) {
            throw new CancelledException();
        }
    }

    /**
     * Changed, merged and conflicted all count as CHANGED, unchanged as UNCHANGED, and any other
     * status, null included, as NONE.
     */
    private static MergeKind kindOf(ClientNotifyInformation.Status status) {
        if (status == ClientNotifyInformation.Status.changed || status == ClientNotifyInformation.Status.merged || status == ClientNotifyInformation.Status.conflicted) {
            return MergeKind.CHANGED;
        }
        return status == ClientNotifyInformation.Status.unchanged ? MergeKind.UNCHANGED : MergeKind.NONE;
    }
}
