/*
 * Holds the status of one path as an immutable record, built from a Status2 report by of, from
 * given values by create, or from bytes by read. of derives a node kind, node status, conflict
 * state, copy and flag bits and an optional lock status from the report, and statusFor maps the
 * report's state to a node status. read takes the bytes in the order write puts them.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusInfo
{
    private final SvnPath        path;
    private final NodeKind       source;
    private final NodeStatus3    status;
    private final ConflictState  conflict;
    private final boolean        wasCopied;
    private final boolean        flagged;
    /**
     * Null for records built by of from remote reports.
     */
    private final LockStatus kind;

    /**
     * Reports that are not LocalStatus are treated as RemoteStatus2, so any other Status2 type
     * fails its cast. kind0 is used only for local reports whose action is neither LOCK nor BREAK.
     */
    public static StatusInfo of(final Status2 status, @Nullable LockStatus kind0)
    {
        final SvnPath path = SvnPath.fromFile(status.getLocalFile());

        final NodeKind source;
        if (status instanceof LocalStatus)
        {
            source = NodeKind.LOCAL;
        }
        else
        {
            final RemoteStatus2 remote = (RemoteStatus2)status;
            source = remote.isIncoming() ? NodeKind.INCOMING : NodeKind.REMOTE;
        }

        final StateType state = status.getState();
        // Copied and moved both count as copied; statusFor also maps them to added.
        final boolean wasCopied = state == StateType.copied || state == StateType.moved;

        final boolean wasLocked;
        final LockStatus kind;
        if (status instanceof RemoteStatus2)
        {
            final RemoteStatus2 remote = (RemoteStatus2)status;
            // For remote reports the flag comes from getPropertiesModified, where null counts as
            // false.
            wasLocked = Boolean.TRUE.equals(remote.getPropertiesModified());
            kind = null;
        }
        else
        {
            Checks.check(status instanceof LocalStatus);
            final LocalStatus local = (LocalStatus)status;
            wasLocked = status.isPropModified();
            final ActionKind action = local.getAction();
            if (action == ActionKind.LOCK)
            {
                kind = LockStatus.externalStatus;
            }
            else if (action == ActionKind.BREAK)
            {
                kind = LockStatus.BROKEN;
            }
            else if (kind0 == null)
            {
                // Without a given kind, NONE yields normal and any other action yields external.
                kind = action == ActionKind.NONE ? LockStatus.normalStatus : LockStatus.externalStatus;
            }
            else
            {
                kind = kind0;
            }
        }

        final NodeStatus3 nodeStatus;
        // An external lock that was stolen forces normal status, whatever the report's state.
        if (kind == LockStatus.externalStatus && status.isLockStolen())
        {
            nodeStatus = NodeStatus3.normalStatus;
        }
        else
        {
            nodeStatus = statusFor(status, wasLocked);
        }

        final ConflictState conflict;
        // A conflict change wins over property changes; e.g. a conflicted report with modified
        // properties still gives conflictedStatus.
        if (status.getChangeKind() == ChangeKind3.conflict)
        {
            conflict = ConflictState.conflictedStatus;
        }
        else if (status.isPropModified())
        {
            conflict = ConflictState.modifiedStatus;
        }
        else
        {
            conflict = ConflictState.unchangedStatus;
        }

        final boolean flagged = status.isFlagged();

        return new StatusInfo(path, source, nodeStatus, conflict, wasCopied, flagged, kind);
    }

    /**
     * The wasLocked argument is stored as the flagged field.
     */
    public static StatusInfo create(final @NotNull File file, final @NotNull NodeKind kind,
        final @NotNull NodeStatus3 status, final @NotNull ConflictState conflict, boolean wasCopied,
        boolean wasLocked, final @Nullable LockStatus lockStatus)
    {
        return new StatusInfo(SvnPath.fromFile(file), kind, status, conflict, wasCopied, wasLocked,
            lockStatus);
    }

    /**
     * Reads four coded bytes then two booleans, in write's order; the last boolean becomes
     * flagged.
     */
    public static StatusInfo read(final SvnPath path, final DataInputStream in) throws IOException
    {
        final NodeKind kind = NodeKind.fromByte(in.readByte());
        final NodeStatus3 status = NodeStatus3.fromCode(in.readByte());
        final ConflictState conflict = ConflictState.fromCode(in.readByte());
        LockStatus lockStatus = LockStatus.fromCode(in.readByte());
        boolean wasCopied = in.readBoolean();
        boolean flagged = in.readBoolean();

        return new StatusInfo(path, kind, status, conflict, wasCopied, flagged, lockStatus);
    }

    /**
     * Writes four bytes and then two booleans, six bytes in all. A null lockStatus is written as
     * normal, so read() gives back normal and never null.
     */
    public static void write(final @NotNull DataOutputStream out, final @NotNull NodeKind kind,
        final @NotNull NodeStatus3 status, final @NotNull ConflictState conflict, boolean wasCopied,
        boolean wasLocked, final @Nullable LockStatus lockStatus) throws IOException
    {
        out.writeByte(NodeKind.toByte(kind));
        out.writeByte(NodeStatus3.toCode(status));
        out.writeByte(ConflictState.toCode(conflict));
        out.writeByte(LockStatus.toCode(lockStatus != null ? lockStatus : LockStatus.normalStatus));
        out.writeBoolean(wasCopied);
        out.writeBoolean(wasLocked);
    }

    /**
     * wasLocked picks modified over normal for the modified, unchanged and history states; e.g.
     * unchanged with wasLocked true gives modifiedStatus.
     */
    private @NotNull static NodeStatus3 statusFor(final Status2 status, final boolean wasLocked)
    {
        final StateType state = status.getState();
        switch (state)
        {
            case unversioned:
                return NodeStatus3.unversionedStatus;
            case modified:
            case unchanged:
            case history_scheduled:
            case history_scheduled_modified:
                return wasLocked ? NodeStatus3.modifiedStatus : NodeStatus3.normalStatus;
            case added:
            case copied:
            case moved:
                return NodeStatus3.addedStatus;
            case removed:
                return NodeStatus3.deletedStatus;
            case obstructed:
                return NodeStatus3.obstructedStatus;
            case replaced:
                return NodeStatus3.replacedStatus;
            case conflict:
                return NodeStatus3.conflictedStatus;
            case ignored:
                return NodeStatus3.ignoredStatus;
            case incomplete:
                return NodeStatus3.incompleteStatus;
            case missing:
                return NodeStatus3.missingStatus;
            default:
                // For states not listed, an invalid path counts as unversioned and anything else
                // as normal.
                if (status.isPathInvalid())
                {
                    return NodeStatus3.unversionedStatus;
                }
                else
                {
                    return NodeStatus3.normalStatus;
                }
        }
    }

    private StatusInfo(final @NotNull SvnPath path, final @NotNull NodeKind source,
        final @NotNull NodeStatus3 status, final @NotNull ConflictState conflict, boolean wasCopied,
        boolean flagged, final @Nullable LockStatus kind)
    {
        super();

        this.path = path;
        this.source = source;
        this.status = status;
        this.conflict = conflict;
        this.kind = kind;
        this.wasCopied = wasCopied;
        this.flagged = flagged;
    }

    /**
     * Prints path, status code and lock code, or - when there is no lock status.
     */
    public String toString()
    {
        return this.path + "=" + NodeStatus3.toCode(status) + " "
            + (kind != null ? LockStatus.toCode(kind) : "-");
    }

    public @NotNull SvnPath getPath()
    {
        return path;
    }

    public @NotNull NodeKind getSource()
    {
        return source;
    }

    public @NotNull NodeStatus3 getStatus()
    {
        return status;
    }

    public @NotNull ConflictState getConflict()
    {
        return conflict;
    }

    public @Nullable LockStatus getKind()
    {
        return kind;
    }

    public boolean isWasCopied()
    {
        return wasCopied;
    }

    public boolean isFlagged()
    {
        return flagged;
    }
}
