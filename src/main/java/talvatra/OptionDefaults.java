package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The values the options of a dialog's option pages start with: no title, not in full screen, not maximized; the other options start without a value. */
final class OptionDefaults {
    /**
     * Keys not put here have no default: getDefault returns null, and OptionValues.put then stores
     * nothing for them.
     */
    private final Map defaults = new HashMap();

    OptionDefaults() {
        defaults.put(GeneralOptions.GENERAL, "");
        defaults.put(GeneralOptions.EXTRA, Boolean.FALSE);
        defaults.put(GeneralOptions.ADVANCED, Boolean.FALSE);
    }

    /** The option's starting value, or null when it starts without one. */
    @Nullable
    public Object getDefault(@NotNull String key) {
        return defaults.get(key);
    }
}
