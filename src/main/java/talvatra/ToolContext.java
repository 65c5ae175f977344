package talvatra;

import org.jetbrains.annotations.NotNull;

/** The settings the compare and log tools read: accelerators, diff preferences and settings, compare options and the window settings. */
public interface ToolContext {

    /**
     * Every getter is declared non-null, so callers need not check for null.
     */
    @NotNull
    AcceleratorPreferences getSettings();

    @NotNull
    DiffPreferences getPreferences();

    @NotNull
    DiffSettings getDiffSettings();

    @NotNull
    CompareOptions getCompareOptions();

    @NotNull
    UiSettings2 getUiSettings();
}
