/*
 * Walks log entries newest first and keeps in current the path being followed and the lowest
 * revision reached. Long.MAX_VALUE marks that no entry has been taken yet. Each entry either
 * finishes the walk, moves current to a copy source, or only lowers the revision. Once done is
 * set, later entries are ignored. getResult returns null until done is set, and isAborted tells
 * whether the walk stopped at a copy from outside end.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Follows a path back through the log to the revision where it was added,
 * or stops when it was copied from outside the end location.
 */
final class GraphOriginTracker implements EntryConsumer {
    private final SvnUrl start;
    private final SvnUrl end;
    private LockInfo current;
    private boolean done;
    private boolean aborted;

    public GraphOriginTracker(@NotNull SvnUrl initialPath, @NotNull SvnUrl start, @NotNull SvnUrl end) {
        // The starting path must lie inside end, otherwise FrameException is thrown with both URLs
        // in the message.
        if (!end.isAncestorOf(initialPath)) {
            throw new FrameException(end + "\n" + initialPath);
        }
        this.start = start;
        this.end = end;
        current = new LockInfo(initialPath, Long.MAX_VALUE);
    }

    @Override
    public void accept(VisitTarget target) {
        LogEntry2 entry = new LogEntry2(target, start);
        long revision = entry.getRevision();
        if (done) {
            return;
        }
        // Entries must arrive in non-increasing revision order; the MAX_VALUE sentinel lets the
        // first entry through.
        Preconditions.checkArgument(current.getRevision() == Long.MAX_VALUE || revision <= current.getRevision());
        // Reaching revision 0 ends the walk at the start location with revision 0.
        if (revision == 0) {
            current = new LockInfo(start, 0);
            done = true;
            return;
        }

        PathChange originChange = null;
        for (PathChange change : (List<PathChange>) entry.getChanges()) {
            if (change.getUrl().equals(current.getPath())) {
                originChange = change;
                break;
            }
        }
        if (originChange != null) {
            ChangeAction action = originChange.getAction();
            // A plain addition or replacement with no copy source is the origin; a copy is handled
            // below by following its source.
            if ((action == ChangeAction.ADDED || action == ChangeAction.REPLACED) && originChange.getCopyUrl() == null) {
                current = new LockInfo(current.getPath(), revision);
                done = true;
                return;
            }
        }

        LockInfo copyInfo = (new CopyUrlMap(entry)).lookupCopy(current.getPath());
        if (copyInfo != null) {
            // For example, if end is /repo/proj and the copy came from /repo/other, the walk stops
            // as aborted and keeps the current path at this revision.
            if (!end.isAncestorOf(copyInfo.getPath())) {
                done = true;
                aborted = true;
                current = new LockInfo(current.getPath(), revision);
                return;
            }

            current = copyInfo;
        } else if (originChange != null && revision < current.getRevision()) {
            current = new LockInfo(current.getPath(), revision);
        }
    }

    @Nullable
    public LockInfo getResult() {
        return done ? current : null;
    }

    public boolean isAborted() {
        return aborted;
    }
}
