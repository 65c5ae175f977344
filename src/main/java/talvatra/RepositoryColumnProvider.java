/*
 * Supplies the path column, showing each revision item's URL through the given formatter and
 * leaving the cell text null when the item has no URL.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryColumnProvider extends TextColumnProvider<RevisionItem> {

    private final UrlFormatter formatter;

    public RepositoryColumnProvider(@NotNull final UrlFormatter formatter) {
        super(LogStrings2.getPathLabel());
        this.formatter = formatter;
    }

    @Override
    public String formatRoot(@NotNull final RevisionItem node) {
        final SvnUrl url = node.getUrl();
        return url != null ? formatter.formatUrl(url) : null;
    }

}
