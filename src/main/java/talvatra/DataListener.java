package talvatra;

import org.jetbrains.annotations.NotNull;

/** Is told when a data source changed, such as the rows of a log table after filtering. */
public interface DataListener {

    /**
     * Called with the event that names the changed source and the value it now holds.
     */
    void onDataChanged(@NotNull DataEvent event);
}
