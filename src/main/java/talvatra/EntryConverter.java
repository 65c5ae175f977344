package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns a selection item into the text a column shows and sorts it by. */
public interface EntryConverter {

    /**
     * Never null, since the same text is both shown and sorted by.
     */
    @NotNull
    String convert(SelectionItem item);
}
