package talvatra;

import org.jetbrains.annotations.NotNull;

/** A project known in a repository, with its trunk, branches and tags layout. */
public interface RepositoryEntry {

    /** The URLs of trunk, branches and tags the entry gives. */
    @NotNull
    LayoutMapping getMapping();

    /** The layout of the entry (getMapping). */
    @NotNull
    default LayoutMapping getLayoutMapping() {
        // Same value as getMapping; implementers only need to provide getMapping.
        return getMapping();
    }
}
