package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows a URL by its place in the project layouts of a repository, such as "src (trunk)"; a URL outside them is shown plain. */
public final class LayoutUrlFormatter implements UrlFormatter {
    @NotNull
    private final UrlFormatter formatter;

    public LayoutUrlFormatter(@NotNull TagBranchLayouts layouts) {
        // All formatting is handed to a repository URL formatter over the same layouts.
        this.formatter = new RepositoryUrlFormatter(layouts);
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        return formatter.formatUrl(url);
    }
}
