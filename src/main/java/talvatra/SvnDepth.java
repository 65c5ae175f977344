package talvatra;

import org.apache.subversion.javahl.types.Depth;
import org.jetbrains.annotations.NotNull;

/**
 * A Subversion depth as the property and lock commands name it; ChangeKind4 is the one
 * implementation, so these constants are its depths.
 */
public interface SvnDepth {
    /** Only the target itself. */
    ChangeKind4 EMPTY = ChangeKind4.EMPTY;
    /** The target and its file children. */
    ChangeKind4 FILES = ChangeKind4.FILES;
    /** The target and its direct children. */
    ChangeKind4 IMMEDIATES = ChangeKind4.IMMEDIATES;
    /** The target and everything below it. */
    ChangeKind4 INFINITY = ChangeKind4.INFINITY;

    /** The depth as a ChangeKind4. */
    @NotNull
    static ChangeKind4 of(@NotNull SvnDepth depth) {
        // Any SvnDepth that is not a ChangeKind4 fails here with a ClassCastException.
        return (ChangeKind4) depth;
    }

    /** The JavaHL depth of a depth; kinds that are no Subversion depth give unknown. */
    @NotNull
    static Depth toJavahl(@NotNull SvnDepth depth) {
        // Only the four depth constants map to JavaHL depths by name.
        switch (of(depth)) {
            case EMPTY:
                return Depth.empty;
            case FILES:
                return Depth.files;
            case IMMEDIATES:
                return Depth.immediates;
            case INFINITY:
                return Depth.infinity;
            // Every other ChangeKind4, such as UNKNOWN, gives Depth.unknown.
            default:
                return Depth.unknown;
        }
    }
}
