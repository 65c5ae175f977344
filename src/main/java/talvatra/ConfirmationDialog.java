package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks the user to confirm an action before it runs; the button names the action. */
public final class ConfirmationDialog extends ConfirmDialog {

    public ConfirmationDialog(@NotNull String title, @NotNull String message, @Nullable String details, @NotNull String buttonLabel,
                              boolean cautious, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        // Adds nothing: every argument goes to ConfirmDialog, including a null icon, which means
        // the system icon.
        super(title, message, details, buttonLabel, cautious, icon, owner);
    }
}
