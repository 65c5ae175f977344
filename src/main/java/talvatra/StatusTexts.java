package talvatra;

import org.jetbrains.annotations.NotNull;

/** The texts status bars show when nothing else is to be said. */
public final class StatusTexts {
    private StatusTexts() {
    }

    /** The text of a status label before anything is reported. */
    @NotNull
    public static String getEmpty() {
        // Empty, not the localized idle text of defaultText.
        return "";
    }

    /** The text of an idle status bar. */
    @NotNull
    public static String defaultText() {
        // Localized on every call.
        return Localizer.localize("Ready");
    }
}
