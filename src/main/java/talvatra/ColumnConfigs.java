package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the column configurations of columns views, which their defaults are merged into. */
final class ColumnConfigs {
    private ColumnConfigs() {
    }

    /** A configuration without columns, for a view to merge its defaults into. */
    @NotNull
    static ColumnConfig create() {
        // Empty, so a merge adds every default column in the defaults' order.
        return new ColumnConfig();
    }
}
