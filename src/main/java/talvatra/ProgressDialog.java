package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks the user to confirm a step before a running dialog goes on, such as overwriting an existing file. */
public final class ProgressDialog extends ConfirmDialog {

    /**
     * All arguments go to ConfirmDialog unchanged; details, icon and owner may be null.
     */
    public ProgressDialog(@NotNull String title, @NotNull String message, @Nullable String details, @NotNull String buttonLabel,
                          boolean cautious, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        super(title, message, details, buttonLabel, cautious, icon, owner);
    }
}
