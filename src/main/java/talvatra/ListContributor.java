package talvatra;

import org.jetbrains.annotations.NotNull;

/** Adds to the file table the text of each item by which the table's rows are searched and ordered. */
public interface ListContributor {

    /**
     * Must not return null.
     */
    @NotNull
    String getText(@NotNull SelectionItem item);
}
