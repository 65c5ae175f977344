package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A window that works on a repository: the revision it shows and the repository's branch and tag layouts. */
public interface RepositoryContextProvider {
    /** The URL, at the shown revision, that the window shows for the given URL. */
    @Nullable
    SvnUrl getCurrentRevision(SvnUrl url);

    /**
     * The branch and tag layouts of the window's repository; never null, so callers need no check.
     */
    @NotNull
    TagBranchLayouts getRepositoryContext();
}
