package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The merge option page: the option it holds and how the option's value is found. */
public final class MergeOptions {

    /** The merge option. */
    public static final String KEY = "merge.options";

    private MergeOptions() {
    }

    public static void addOptions(@NotNull OptionPage page, @NotNull OptionList options) {
        GeneralOptions.addOption(page, options, KEY);
    }

    /**
     * The merge option's value: the one the container holds, else its default; null when the merge
     * page of the registry does not show the option or the option is not listed.
     */
    @Nullable
    public static Object createValue(@NotNull OptionValues container, @NotNull OptionPageRegistry registry,
                                     @NotNull OptionList options, @NotNull OptionDefaults defaults,
                                     @NotNull SettingsStore settings, @NotNull DialogDisplayer displayer) {
        // The page is looked up by its title text.
        OptionPage page = registry.findPage(Messages.mergeTitle());
        if (page == null || !page.getOptions().contains(KEY) || !options.getKeys().contains(KEY)) {
            return null;
        }
        Object value = container.get(KEY);
        // A stored null falls back to the default, so an option that was never set still yields a
        // value.
        return value != null ? value : defaults.getDefault(KEY);
    }
}
