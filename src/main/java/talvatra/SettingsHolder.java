package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stored window and dialog bounds of the UI settings, handed to dialogs so they can restore their size and position under their own key. */
public interface SettingsHolder {

    /** The bounds stored under the key, or null when none are. */
    @Nullable
    Bounds getBounds(@NotNull String key);

    /** Stores the bounds under the key. */
    void setBounds(@NotNull String key, @NotNull Bounds bounds);
}
