package talvatra;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A rewritten working-copy directory with its rewritten files and the items carried along. */
public final class RewriteResult {

    private final PathNode node;
    private final List entries;
    private final Collection extras;

    public RewriteResult(@NotNull PathNode node, @NotNull List entries, @NotNull Collection extras) {
        // The lists are kept as passed, not copied.
        this.node = node;
        this.entries = entries;
        this.extras = extras;
    }

    @NotNull
    public PathNode getNode() {
        return node;
    }

    /** The files (Entry) of the directory. */
    @NotNull
    public List getEntries() {
        return entries;
    }

    @NotNull
    public Collection getExtras() {
        return extras;
    }
}
