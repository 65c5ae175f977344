package talvatra;

import org.jetbrains.annotations.Nullable;

/** Hands out the settings of the project currently open, for work that is configured by them. */
public interface ProjectSettingsSupplier {

    /** The open project's settings; null while no project is open. */
    @Nullable
    ProjectSettingsStore supplyProjectSettings();
}
