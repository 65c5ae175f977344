package talvatra;

import org.jetbrains.annotations.Nullable;

/** Shows error messages to the user. */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    /** An error dialog over the owner's shell; alert also draws the user's attention to the window. */
    public static void showError(String title, String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        // Passes every argument on unchanged to the shared message dialog helper.
        MessageDialogs.showError(title, message, details, alert, owner);
    }
}
