package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the display settings of the revision views, such as which columns and details they show. */
public interface ViewSettingsSource {

    /**
     * Declared non-null, so callers read it without a null check.
     */
    @NotNull
    DisplaySettings getDisplaySettings();
}
