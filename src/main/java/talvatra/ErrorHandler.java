package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Shows the user why an entered value cannot be used. */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    /** Shows the message of the input error in an error dialog of the owner. */
    public static void show(@NotNull ConfigException error, @Nullable DialogDisplayer owner) {
        // No details and no alert: the input error's message is the whole text shown.
        MessageDialogs.showError(Localizer.localize("Invalid Input"), error.getMessage(), null, false, owner);
    }
}
