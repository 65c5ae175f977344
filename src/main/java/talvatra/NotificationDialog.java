package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A notice that offers one action (such as "Download") beside Cancel; setting its listener opens it, and the listener learns the choice (0 for the action, 1 for Cancel). */
class NotificationDialog extends ConfirmDialog {

    NotificationDialog(@NotNull String title, @NotNull String message, @Nullable String details, @NotNull String buttonLabel,
                       boolean cautious, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        super(title, message, details, buttonLabel, cautious, icon, owner);
    }

    /** Opens the notice; the listener is told which button closed it. */
    void setActionListener(@NotNull CommandContext listener) {
        // Setting the listener opens the notice at once; set it only when the notice is ready to
        // show.
        open(listener);
    }
}
