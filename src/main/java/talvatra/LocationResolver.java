package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the branch and tag layouts by which repository locations are resolved to trunk, branches and tags. */
public interface LocationResolver extends RepositorySession, LayoutRegistry {

    /** The current layouts; read anew on each call, so changes of the layouts are seen. */
    @NotNull
    TagBranchLayouts getLayouts();

    @NotNull
    default TagBranchLayouts getTagBranchLayouts() {
        // Same as getLayouts().
        return getLayouts();
    }

    /** The projects known in the repository are its layouts. */
    @Override
    @NotNull
    default Repository getRepository() {
        // The layouts object itself serves as the Repository.
        return getLayouts();
    }

    /** A location is reached under the URL it is given by. */
    @Override
    @Nullable
    default SvnUrl resolveUrl(@NotNull SvnUrl url) {
        // Identity by default. An overriding resolver may map the URL or return null.
        return url;
    }

    /** The repository reaches a location as resolveUrl does. */
    @Override
    @Nullable
    default SvnUrl toRepositoryUrl(@NotNull SvnUrl location) {
        // Delegating keeps both answers consistent when only resolveUrl is overridden.
        return resolveUrl(location);
    }
}
