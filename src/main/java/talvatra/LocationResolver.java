package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the branch and tag layouts by which repository locations are resolved to trunk, branches and tags. */
public interface LocationResolver {

    /** The current layouts; read anew on each call, so changes of the layouts are seen. */
    @NotNull
    TagBranchLayouts getLayouts();

    @NotNull
    default TagBranchLayouts getTagBranchLayouts() {
        return getLayouts();
    }
}
