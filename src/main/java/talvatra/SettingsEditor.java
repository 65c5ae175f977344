package talvatra;

import org.jetbrains.annotations.NotNull;

/** An editing session of the menu and tool bar layouts, on the settings with the types they are stored with. */
public final class SettingsEditor {

    public SettingsEditor(@NotNull UiSettings settings, @NotNull Registry registry) {
    }
}
