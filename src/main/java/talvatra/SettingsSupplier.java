package talvatra;

import org.jetbrains.annotations.Nullable;

/** Gives the settings of the project a view belongs to. */
public interface SettingsSupplier {

    /** The project's settings, or null while the view belongs to no project. */
    @Nullable
    ProjectSettingsStore supplyProjectSettings();
}
