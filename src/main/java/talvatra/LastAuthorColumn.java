/*
 * Text column for the author of an entry's last change. storeAttributes copies the author from a
 * remote status into the store under "svn:entry:last-author", and getLastAuthor reads it back from
 * the entry's properties for display.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LastAuthorColumn extends TextColumn implements KindProvider {
    public LastAuthorColumn() {
        super(ColumnTitles.lastAuthorTitle());
    }

    @Override
    @NotNull
    public ColumnKind getKind() {
        ColumnKind kind = ColumnKind.lastAuthor;
        if (kind == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return kind;
    }

    @Override
    public boolean storeAttributes(PropertyStore store, RemoteStatus2 remoteStatus) {
        String lastAuthor = remoteStatus.getLastAuthor();

        // The key must match the one getLastAuthor reads.
        store.put("svn:entry:last-author", lastAuthor);
        return true;
    }

    @Override
    public boolean storeProperty(PropertyStore store, PropertyValue value) {
        return false;
    }

    public String getLastAuthor(@NotNull Entry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The cast expects a String or null under this key; any other stored type throws
        // ClassCastException.
        return (String) entry.getProperties().get("svn:entry:last-author");
    }

    @Override
    public String describeValue(@NotNull Object entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return getLastAuthor((Entry) entry);
    }
}
