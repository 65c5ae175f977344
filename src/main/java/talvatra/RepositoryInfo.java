package talvatra;

import org.jetbrains.annotations.NotNull;

/** The root URL of a repository, turning paths in the repository into URLs; also asks a repository for its head revision. */
public final class RepositoryInfo {
    private final SvnUrl rootUrl;

    public RepositoryInfo(@NotNull SvnUrl rootUrl) {
        this.rootUrl = rootUrl;
    }

    /** The newest revision of the repository the URL is in. */
    public static long getHeadRevision(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        // Asked of the repository on every call, so the value can differ between calls as commits
        // arrive.
        return source.handle(url).getLatestRevision();
    }

    @NotNull
    public SvnUrl getRootUrl() {
        return rootUrl;
    }

    /** The URL of a path given relative to the repository root. */
    @NotNull
    public SvnUrl getUrl(@NotNull RepoPath path) {
        // The path is taken relative to the root given at construction.
        return rootUrl.appendPath(path);
    }
}
