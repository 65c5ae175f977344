package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows URLs in the project window's status line by their place in the tag and branch layouts. */
public final class TableHelper implements UrlFormatter {

    @NotNull
    private final UrlFormatter formatter;

    public TableHelper(@NotNull TagBranchLayouts layouts) {
        // Every URL goes through the layout formatter; this class adds no formatting of its own.
        this.formatter = new LayoutUrlFormatter(layouts);
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        return formatter.formatUrl(url);
    }
}
