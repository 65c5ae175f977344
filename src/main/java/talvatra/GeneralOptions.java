package talvatra;

import org.jetbrains.annotations.NotNull;

/** The general, advanced and Windows option pages: which of a window's values each page holds. */
public final class GeneralOptions {

    /** The window's title. */
    public static final String GENERAL = "general.title";
    /** Whether the window is in full screen. */
    public static final String EXTRA = "general.fullScreen";
    /** Full screen is an option only where windows offer it among their actions. */
    public static final boolean EXTRA_SUPPORTED = WindowActionKeys.FULL_SCREEN_SUPPORTED;
    /** Whether the window is maximized. */
    public static final String ADVANCED = "advanced.maximized";
    /** Where the window stands on the screen; kept on Windows only. */
    public static final String WINDOWS = "windows.placement";

    /**
     * Holds constants and helpers only.
     */
    private GeneralOptions() {
    }

    /**
     * The title is always added; full screen only where supported.
     */
    public static void addGeneralOptions(@NotNull OptionPage page, @NotNull OptionList options) {
        addOption(page, options, GENERAL);
        if (EXTRA_SUPPORTED) {
            addOption(page, options, EXTRA);
        }
    }

    public static void addAdvancedOptions(@NotNull OptionPage page, @NotNull OptionList options) {
        addOption(page, options, ADVANCED);
    }

    public static void addWindowsOptions(@NotNull OptionPage page, @NotNull OptionList options) {
        addOption(page, options, WINDOWS);
    }

    /** Shows the option on the page and lists it among all options. */
    static void addOption(@NotNull OptionPage page, @NotNull OptionList options, @NotNull String key) {
        page.addOption(key);
        // Each key goes to both the page and the list, so the two stay in step.
        options.add(key);
    }
}
