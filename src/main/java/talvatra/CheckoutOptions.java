package talvatra;

import org.jetbrains.annotations.NotNull;

/** The options of one checkout: the project settings the new working copy gets, taken from the stored defaults, and whether they can still be edited. */
public final class CheckoutOptions {
    private final ProjectSettingsStore settings = new ProjectSettingsStore();
    /**
     * Volatile, since checkout tasks set it off the UI thread while the UI reads it.
     */
    private volatile boolean enabled = true;

    /** Starts from a copy of the defaults, so edits here do not change the stored defaults. */
    public CheckoutOptions(@NotNull ProjectSettingsStore defaults) {
        // Only these two values are copied; later edits to either store do not reach the other.
        settings.setUseCommitTimes(defaults.isUseCommitTimes());
        settings.setEnableAutoProps(defaults.isEnableAutoProps());
    }

    /** The settings for the checked-out project. */
    @NotNull
    public ProjectSettingsStore getSettings() {
        return settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Disabled while a checkout runs, so the options stay as they were when it started. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
