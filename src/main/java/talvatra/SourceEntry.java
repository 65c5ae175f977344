package talvatra;

import org.jetbrains.annotations.NotNull;

/** A repository node that a drag and drop copies or moves: its path, and whether it is a directory. */
public final class SourceEntry extends NodeTarget {
    public SourceEntry(@NotNull RepoPath path, boolean directory) {
        // Adds no state to NodeTarget; it is a separate type for drag sources.
        super(path, directory);
    }
}
