package talvatra;

import org.jetbrains.annotations.NotNull;

/** Finds the repository a URL belongs to, for work on the repository as a whole such as revision properties. */
public final class RepositoryHandle {
    private RepositoryHandle() {
    }

    /** The root URL of the repository that holds the URL, asked of the repository. */
    @NotNull
    public static SvnUrl open(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        // Each call asks the repository again; the root URL is not kept here.
        return source.handle(url).getRootUrl();
    }
}
