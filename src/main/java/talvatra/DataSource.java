package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The rows a log table shows, filtered from the log model, with the listeners told of each change. */
public interface DataSource {

    /** The rows shown now. */
    @NotNull
    List getRows();

    /**
     * Adds a listener; every refresh from then on tells it of the change.
     */
    void addListener(@NotNull DataListener listener);

    /** Computes the rows anew and tells the listeners. */
    void refresh();

    /** The action over the rows selected now, or null when none is selected. */
    @Nullable
    Action getSelection();

    /** Takes the search settings the rows are filtered with. */
    void configure(@NotNull FilterSettings config);
}
