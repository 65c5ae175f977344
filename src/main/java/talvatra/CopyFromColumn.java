/*
 * Text column naming the source an entry was copied from, as its formatted URL plus revision.
 * Nothing is stored from statuses or properties here. formatCopyFrom reads the copy source
 * straight off the Entry, and describeValue routes to it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CopyFromColumn extends TextColumn implements KindProvider {
    /**
     * Decides only how the copy-source URL is written; the revision is appended outside it.
     */
    private final UrlFormatter formatter;

    public CopyFromColumn(UrlFormatter formatter) {
        super(ColumnTitles.copyFromTitle());
        this.formatter = formatter;
    }

    @Override
    @NotNull
    public ColumnKind getKind() {
        ColumnKind kind = ColumnKind.copyFrom;
        if (kind == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return kind;
    }

    @Override
    public boolean storeAttributes(PropertyStore store, RemoteStatus2 remoteStatus) {
        // Copy information comes from the entry itself, so both store hooks ignore their input and
        // return false.
        return false;
    }

    @Override
    public boolean storeProperty(PropertyStore store, PropertyValue value) {
        return false;
    }

    public String formatCopyFrom(@NotNull Entry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        SvnUrl copyFromUrl = entry.getCopyFromUrl();
        if (copyFromUrl == null) {
            return null;
        }

        // Both parts are required, so an entry with a copy URL but no revision shows nothing.
        Long copyFromRevision = entry.getCopyFromRevision();
        if (copyFromRevision == null) {
            return null;
        }

        // For revision 42 the text is the formatter's URL text followed by " (42)".
        return formatter.formatUrl(copyFromUrl) + " (" + copyFromRevision + ")";
    }

    @Override
    public String describeValue(@NotNull Object value) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return formatCopyFrom((Entry) value);
    }
}
