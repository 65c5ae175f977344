package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the tables of a window their stored settings by key. */
public interface TableSettingsAccessor {

    /** The settings of the table with the key. */
    @NotNull
    TableSettings getTableSettings(@NotNull String key);
}
