package talvatra;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Splits change lists into the ChangeGroups a view shows, such as one group per year or month. */
public interface ChangeGrouping {

    /** The groups of the changes, in display order; the comparator orders the changes within a group, the format dates the headers. */
    @NotNull
    List group(@NotNull List changes, @Nullable Comparator comparator, @NotNull DateFormat dateFormat);
}
