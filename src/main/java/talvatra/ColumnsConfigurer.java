package talvatra;

import org.jetbrains.annotations.NotNull;

/** Puts the filter columns of a filtered table into its builder. */
public interface ColumnsConfigurer {

    /**
     * Called with the table's builder; the columns it adds become the table's filter columns.
     */
    void configure(@NotNull ColumnBuilder builder);
}
