/*
 * Immutable status record for one working-copy path: node kind, text and property status, lock
 * status, two flags and a name value. write and read share a versioned binary layout in which the
 * lock byte appears only for directories. sameAs compares two records field by field, leaving out
 * the name. Getters of non-null fields fail fast if a field is null.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusEntry2 {
    private final @NotNull
    SvnPath path;
    private final @NotNull
    Flags name;
    private final @NotNull
    NodeKind3 nodeKind;
    private final @NotNull
    NodeStatus3 status;
    private final @NotNull
    ConflictState propStatus;
    private final @Nullable
    LockStatus lockStatus;
    private final boolean copied;
    private final boolean moved;

    /**
     * This overload always builds a directory entry, using the given lock status.
     */
    public static StatusEntry2 create(SvnPath path,
                                      Flags name,
                                      @NotNull NodeStatus3 status,
                                      @NotNull ConflictState conflictState,
                                      boolean copied,
                                      boolean moved,
                                      @NotNull LockStatus lockStatus) {
        return new StatusEntry2(path, name, NodeKind3.nodeDir, status, conflictState, lockStatus, copied, moved);
    }

    /**
     * Any node kind, with the lock status fixed to normal.
     */
    public static StatusEntry2 create(SvnPath path,
                                      Flags name,
                                      NodeKind3 nodeKind,
                                      @NotNull NodeStatus3 status,
                                      @NotNull ConflictState conflictState,
                                      boolean copied,
                                      boolean moved) {
        return new StatusEntry2(path, name, nodeKind, status, conflictState, LockStatus.normalStatus, copied, moved);
    }

    /**
     * Reads the layout that write produces: a short version, the name, three code bytes, a lock
     * byte for directories only, and two booleans. The path comes from the caller, not the stream.
     * A version below 1 returns null after consuming only the version's two bytes, which leaves
     * the stream mid-record.
     */
    public static @Nullable
    StatusEntry2 read(SvnPath path, DataInputStream dis) throws IOException {
        short version = dis.readShort();
        if (version < 1) {
            return null;
        }

        Flags name = Flags.read(dis);

        NodeKind3 nodeKind = NodeKind3.fromCode(dis.readByte());
        NodeStatus3 status = NodeStatus3.fromCode(dis.readByte());
        ConflictState conflictState = ConflictState.fromCode(dis.readByte());
        // Files carry no lock byte, so their lock status is always normal.
        LockStatus lockStatus = nodeKind == NodeKind3.nodeDir
                ? LockStatus.fromCode(dis.readByte()) : LockStatus.normalStatus;
        boolean copied = dis.readBoolean();
        boolean moved = dis.readBoolean();

        return new StatusEntry2(path, name, nodeKind, status, conflictState, lockStatus, moved, copied);
    }

    /**
     * Every comparison runs, because &= does not short-circuit. Paths must match both as given and
     * in canonical form. Records that differ only in name count as the same. A null argument
     * throws.
     */
    public static boolean sameAs(StatusEntry2 e1, StatusEntry2 e2) {
        boolean equals = true;
        equals &= e1.path.getPath().equals(e2.path.getPath());
        equals &= e1.path.getCanonicalPath().equals(e2.path.getCanonicalPath());
        equals &= Objects.equals(e1.nodeKind, e2.nodeKind);
        equals &= Objects.equals(e1.status, e2.status);
        equals &= Objects.equals(e1.propStatus, e2.propStatus);
        equals &= Objects.equals(e1.lockStatus, e2.lockStatus);
        equals &= e1.copied == e2.copied;
        equals &= e1.moved == e2.moved;
        return equals;
    }

    private StatusEntry2(@NotNull SvnPath path,
                         @NotNull Flags name,
                         @NotNull NodeKind3 nodeKind,
                         @NotNull NodeStatus3 status,
                         @NotNull ConflictState propStatus,
                         @Nullable LockStatus lockStatus,
                         boolean copied,
                         boolean moved) {
        this.path = path;
        this.name = name;
        this.nodeKind = nodeKind;
        this.status = status;
        this.propStatus = propStatus;
        this.lockStatus = lockStatus;
        this.moved = copied;
        this.copied = moved;
    }

    public String toString() {
        // Three characters: D for a directory or F for any other kind, then the status code, then
        // the lock code or a space when there is none.
        return (nodeKind == NodeKind3.nodeDir ? "D" : "F")
                + NodeStatus3.toCode(status)
                + (lockStatus != null ? String.valueOf(LockStatus.toCode(lockStatus)) : " ");
    }

    public @NotNull
    SvnPath getPath() {
        // Enforces the declared non-null contract on every read; the other non-null getters repeat
        // this pattern.
        SvnPath $ = path;
        if ($ == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
        return $;
    }

    public @NotNull
    Flags getName() {
        Flags $ = name;
        if ($ == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
        return $;
    }

    public @NotNull
    NodeKind3 getNodeKind() {
        NodeKind3 $ = nodeKind;
        if ($ == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
        return $;
    }

    public @NotNull
    NodeStatus3 getStatus() {
        NodeStatus3 $ = status;
        if ($ == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
        return $;
    }

    public @NotNull
    ConflictState getPropStatus() {
        ConflictState $ = propStatus;
        if ($ == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
        return $;
    }

    public @Nullable
    LockStatus getLockStatus() {
        return lockStatus;
    }

    public boolean isCopied() {
        return moved;
    }

    public boolean isMoved() {
        return copied;
    }

    public void write(DataOutputStream dos) throws IOException {
        // Only version 1 is written; read accepts any version from 1 up and parses it the same
        // way.
        short version = 1;
        dos.writeShort(version);

        name.write(dos);

        dos.writeByte(NodeKind3.toCode(nodeKind));
        dos.writeByte(NodeStatus3.toCode(status));
        dos.writeByte(ConflictState.toCode(propStatus));
        // Must stay in step with read, which expects this byte only for directory entries.
        if (nodeKind == NodeKind3.nodeDir) {
            dos.writeByte(LockStatus.toCode(lockStatus));
        }
        dos.writeBoolean(copied);
        dos.writeBoolean(moved);
    }
}
