package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** What collecting the changes below a directory of the working-copy model gave: the directory and its changed files and subdirectories. */
public class ChangeResult {

    private final PathNode node;
    private final Collection entries;
    private final Collection nodes;

    /**
     * Keeps the collections as given, without copying; the getters hand out the same objects, so
     * changes to them show through.
     */
    public ChangeResult(@NotNull PathNode node, @NotNull Collection entries, @NotNull Collection nodes) {
        this.node = node;
        this.entries = entries;
        this.nodes = nodes;
    }

    /** The directory. */
    @NotNull
    public PathNode getNode() {
        return node;
    }

    /** The changed files (Entry) of the directory. */
    @NotNull
    public Collection getEntries() {
        return entries;
    }

    /** The changed subdirectories (PathNode) of the directory. */
    @NotNull
    public Collection getNodes() {
        return nodes;
    }
}
