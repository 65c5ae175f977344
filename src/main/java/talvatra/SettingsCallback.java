package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hears of a value the user entered in a settings widget. */
public interface SettingsCallback {

    /**
     * The text as entered; never null by contract.
     */
    void settingChanged(@NotNull String value);
}
