package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A merge the user chose: the URL merged into and the source item (URL and revision) merged from, kept to suggest that source again. */
public final class MergeRecord implements Persistable, SelectedSource {

    private SvnUrl url;
    private RevisionedItem item;

    private MergeRecord(@NotNull SvnUrl url, @NotNull RevisionedItem item) {
        this.url = url;
        this.item = item;
    }

    @NotNull
    public static MergeRecord create(@NotNull SvnUrl url, @NotNull RevisionedItem item) {
        return new MergeRecord(url, item);
    }

    /** Lets the settings store rebuild the records kept in the merge settings. */
    public static void register(@NotNull RegistryBuilder builder) {
        // An empty record is built here for readSettings to fill, and until then url and item are
        // null.
        builder.register("MergeRecord", MergeRecord.class, () -> new MergeRecord(null, null));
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

    /** The source's revision is stored as -1 for HEAD. */
    @Override
    public void writeSettings(@NotNull PropertyWriter writer) {
        UrlPersistence.write(writer, "url", url);
        UrlPersistence.write(writer, "sourceUrl", item.getPath());
        // -1 stands for HEAD. A missing sourceRevision also reads back as -1.
        writer.writeLong("sourceRevision", item.getRevision() != null ? item.getRevision() : -1L);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        // The current url is the fallback for a missing key, and for a record built by register
        // that url is null.
        url = UrlPersistence.read(reader, "url", url);
        item = RevisionedItem.of(UrlPersistence.read(reader, "sourceUrl", null), reader.readLong("sourceRevision", -1L));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MergeRecord && ((MergeRecord) other).url.equals(url) && Objects.equals(((MergeRecord) other).item, item);
    }

    @Override
    public int hashCode() {
        // This combines the same two fields that equals compares.
        return url.hashCode() * 31 + Objects.hashCode(item);
    }
}
