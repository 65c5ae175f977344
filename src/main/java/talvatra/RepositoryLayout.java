package talvatra;

import org.jetbrains.annotations.Nullable;

/** A tag/branch layout of a repository as the views ask it: for the mapping of its URLs to trunk, branches and tags. */
public interface RepositoryLayout {

    /**
     * Null when the layout gives no mapping; callers must check.
     */
    @Nullable
    LayoutMapping getMapping();
}
