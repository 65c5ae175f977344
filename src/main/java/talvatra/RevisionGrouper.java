package talvatra;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Groups the revisions of the transactions view, such as by day, week, author or location. */
public interface RevisionGrouper {

    /**
     * The groups of the revisions, each sorted by the comparator (as they come for null); dates
     * in group names are written with the date format.
     */
    @NotNull
    List group(@NotNull List revisions, @Nullable Comparator comparator, @NotNull DateFormat dateFormat);
}
