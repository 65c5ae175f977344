package talvatra;

import org.apache.subversion.javahl.types.Depth;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Turns a recursion mode into Subversion's depth. */
public final class RecursionMapper {
    private RecursionMapper() {
    }

    /** The depth of the mode; no mode, or a mode without a depth of its own, means the working copy's own depth. */
    @NotNull
    public static Depth toDepth(@Nullable RecursionMode mode) {
        // SINGLE, CHILDREN and ALL map to the same depths as EMPTY, IMMEDIATES and INFINITY.
        if (mode == ChangeKind4.EMPTY || mode == ChangeKind4.SINGLE) {
            return Depth.empty;
        }
        if (mode == ChangeKind4.FILES) {
            return Depth.files;
        }
        if (mode == ChangeKind4.IMMEDIATES || mode == ChangeKind4.CHILDREN) {
            return Depth.immediates;
        }
        if (mode == ChangeKind4.INFINITY || mode == ChangeKind4.ALL) {
            return Depth.infinity;
        }
        // Null and any other mode land here.
        return Depth.unknown;
    }
}
