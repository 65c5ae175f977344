package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a URL by its place in the project that contains it, such as "src (trunk)"; a URL outside
 * every known project is shown plain.
 */
public final class RepositoryUrlFormatter implements UrlFormatter {
    @NotNull
    private final RepositorySession.Repository repository;

    public RepositoryUrlFormatter(@NotNull RepositorySession.Repository repository) {
        this.repository = repository;
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        // Only enabled layouts count (true), so a URL inside a disabled project is shown plain.
        RepositoryEntry entry = repository.findEntry(url, true);
        return entry != null ? entry.getLayoutMapping().describe(url) : PlainUrlFormatter.INSTANCE.formatUrl(url);
    }
}
