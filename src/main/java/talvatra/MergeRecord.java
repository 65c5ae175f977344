package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A merge the user chose: the URL merged into and the source item (URL and revision) merged from, kept to suggest that source again. */
public final class MergeRecord {

    private final SvnUrl url;
    private final RevisionedItem item;

    private MergeRecord(@NotNull SvnUrl url, @NotNull RevisionedItem item) {
        this.url = url;
        this.item = item;
    }

    @NotNull
    public static MergeRecord create(@NotNull SvnUrl url, @NotNull RevisionedItem item) {
        return new MergeRecord(url, item);
    }

    /** The URL that was merged into. */
    @NotNull
    public SvnUrl getUrl() {
        return url;
    }

    /** The source that was merged from. */
    @NotNull
    public RevisionedItem getItem() {
        return item;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MergeRecord && ((MergeRecord) other).url.equals(url) && Objects.equals(((MergeRecord) other).item, item);
    }

    @Override
    public int hashCode() {
        return url.hashCode() * 31 + Objects.hashCode(item);
    }
}
