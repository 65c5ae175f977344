package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The kind of a node in the working-copy views: where its status came from (local, incoming,
 * remote), what it is (directory, external root) and its change (unchanged, added); stored as a
 * one-byte code.
 */
public enum NodeKind {
    /**
     * The codes 1 to 7 are what gets stored; renumbering a kind changes how stored values read
     * back.
     */
    LOCAL(1),
    INCOMING(2),
    REMOTE(3),
    UNCHANGED(4),
    ADDED(5),
    DIRECTORY(6),
    EXTERNAL(7);

    /** The kinds a single dragged node may be dropped onto. */
    public static final Set DROP_TARGET_KINDS = Collections.unmodifiableSet(EnumSet.of(UNCHANGED));

    /**
     * Each kind needs its own code, since fromByte returns the first kind whose code matches.
     */
    private final byte code;

    NodeKind(int code) {
        this.code = (byte) code;
    }

    /**
     * Gives the code fromByte reads back; for example ADDED gives 5.
     */
    public static byte toByte(@NotNull NodeKind kind) {
        return kind.code;
    }

    /** The kind written as code; an unknown code fails with IllegalArgumentException. */
    @NotNull
    public static NodeKind fromByte(byte code) {
        for (NodeKind kind : values()) {
            if (kind.code == code) {
                return kind;
            }
        }
        throw new IllegalArgumentException("unknown node kind code " + code);
    }
}
