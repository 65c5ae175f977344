package talvatra;

import org.jetbrains.annotations.NotNull;

/** Texts of the output window's close button and menu. */
public final class CloseMessages {

    private CloseMessages() {
    }

    @NotNull
    public static String getCloseLabel() {
        return Localizer.localize("Close");
    }

    /** The close button while the window counts down to closing itself: "Close (5)". */
    @NotNull
    public static String getCloseLabel(int secondsLeft) {
        // The localized word plus the count: 5 seconds left gives "Close (5)" in English.
        return getCloseLabel() + " (" + secondsLeft + ")";
    }

    @NotNull
    public static String getOutputMenuLabel() {
        return Localizer.localize("Output");
    }
}
