package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a rewrite of a working-copy directory works on: the directory, its parent, its files and further items it carries along. */
public final class RewriteInput {

    private final PathNode node;
    private final PathNode parentRef;
    private final Collection entries;
    private final Collection extras;

    public RewriteInput(@NotNull PathNode node, @Nullable PathNode parentRef, @NotNull Collection entries, @NotNull Collection extras) {
        // The collections are kept as passed, not copied, so caller changes show through.
        this.node = node;
        this.parentRef = parentRef;
        this.entries = entries;
        this.extras = extras;
    }

    @NotNull
    public PathNode getNode() {
        return node;
    }

    /** The parent directory, or null for the root. */
    @Nullable
    public PathNode getParentRef() {
        return parentRef;
    }

    /** The files (Entry) of the directory. */
    @NotNull
    public Collection getEntries() {
        return entries;
    }

    /** Items that pass through the rewrite unchanged. */
    @NotNull
    public Collection getExtras() {
        return extras;
    }
}
