package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks the user whether to go on with an action; a ConfirmDialog that is shown with ask. */
public class QuestionDialog extends ConfirmDialog {

    public QuestionDialog(@NotNull String title, @NotNull String message, @Nullable String details, @NotNull String buttonLabel,
                          boolean cautious, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        super(title, message, details, buttonLabel, cautious, icon, owner);
    }

    /** Shows the question; the task learns the answer (0 to go on, 1 for Cancel). */
    public void ask(@NotNull CommandContext task) {
        // Returns nothing: the answer reaches the task, not the caller.
        open(task);
    }
}
