package talvatra;

import org.jetbrains.annotations.NotNull;

/** The controls of a filter panel: its text field and the filter choices. */
public interface FilterView extends Resettable {

    /** Shows the spec's pattern and filters by it. */
    void setFilterSpec(@NotNull FilterSpec spec);

    /** The action that clears the filter. */
    @NotNull
    Action getAction();
}
