package talvatra;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Groups the revisions of the transactions view by the week they were committed, newest week first. */
public final class WeekGrouper implements RevisionGrouper {

    /**
     * One grouping is made per grouper and reused for every call.
     */
    private final ChangeGrouping weeks = new WeekGrouping();

    @Override
    @NotNull
    public List group(@NotNull List revisions, @Nullable Comparator comparator, @NotNull DateFormat dateFormat) {
        // The comparator may be null; it is passed on unchanged.
        return weeks.group(revisions, comparator, dateFormat);
    }
}
