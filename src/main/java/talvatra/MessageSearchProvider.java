/*
 * Lets the revision table search rows by commit message. The Object overload casts each row to a
 * revision node and passes it to the typed overload, which returns that revision's log message.
 * Sorting uses a text sorter of the default kind.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MessageSearchProvider extends SearchProviderBase {

    final RevisionChooserDialog owner;

    MessageSearchProvider(RevisionChooserDialog owner, boolean flag) {
        super(flag);
        this.owner = owner;
    }

    @Override
    @NotNull
    protected Sorter createSorter() {
        TextSorter sorter = new TextSorter(SorterKind.DEFAULT);
        if (sorter == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return sorter;
    }

    protected String getMessageText(@NotNull RevisionNode2 n) {
        if (n == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        return n.getRevision().getMessage();
    }

    @Override
    protected String getMessageText(@NotNull Object o) {
        if (o == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // The cast expects every searched row to be a RevisionNode2; any other row type throws
        // ClassCastException.
        return getMessageText((RevisionNode2) o);
    }
}
