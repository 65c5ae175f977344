package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives tables their settings from those stored in the UI settings. */
public final class TableSettingsAccessorImpl implements TableSettingsAccessor {

    private final TableSettingsMap tableSettings;

    public TableSettingsAccessorImpl(@NotNull BoundsHolder bounds, @NotNull TableSettingsMap tableSettings) {
        this.tableSettings = tableSettings;
    }

    @Override
    @NotNull
    public TableSettings getTableSettings(@NotNull String key) {
        // Each key gets its own settings, which the map makes and keeps on first request.
        return tableSettings.getSettings(key);
    }
}
