package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the copy source of an entry by its place in the project layout that contains it, such as
 * "src (trunk)"; a URL outside every layout is shown plain.
 */
final class CopyFromFormatter implements UrlFormatter {
    private final ProjectWindow owner;

    CopyFromFormatter(@NotNull ProjectWindow owner) {
        this.owner = owner;
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        Layout layout = owner.projectFactory.getTagBranchLayouts().findLayout(url, true);
        // Only the layout that holds the URL is asked to describe it; any other URL goes to the
        // shared RevisionUrlFormatter.
        return layout != null ? layout.getMapping().describe(url) : RevisionUrlFormatter.INSTANCE.formatUrl(url);
    }
}
