package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A warning that asks the user to go on with an action: the listener and the callback hear
 * option 0 when the user chose the action's button and SWT.CANCEL otherwise. It is shown as soon
 * as it gets its callback.
 */
public final class WarningMessage implements Command2 {
    private final String title;
    private final String message;
    @Nullable
    private final String details;
    private final String buttonLabel;
    private final boolean cautious;
    @NotNull
    private final CommandContext listener;
    @Nullable
    private final DialogDisplayer owner;

    public WarningMessage(@NotNull String title, @NotNull String message, @Nullable String details, @NotNull String buttonLabel, boolean cautious,
                          @Nullable CommandContext listener, @Nullable DialogDisplayer owner) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.buttonLabel = buttonLabel;
        this.cautious = cautious;
        // A null listener is replaced, so execute can call it without a check.
        this.listener = listener != null ? listener : CommandContext.DUMMY;
        this.owner = owner;
    }

    @Override
    public void execute(@NotNull CommandContext listener) {
        int option = ask();
        // Both listeners hear the same option, the one given at construction first.
        this.listener.handleOption(option);
        listener.handleOption(option);
    }

    @Override
    public void setCallback(@NotNull CommandContext callback) {
        // Shows the warning at once. Since confirm returns the answer, this returns only after the
        // user chose.
        execute(callback);
    }

    private int ask() {
        // 0 for the action's button and SWT.CANCEL for every other outcome.
        return MessageDialogs.confirm(title, message, details, buttonLabel, cautious, owner) ? 0 : SWT.CANCEL;
    }
}
