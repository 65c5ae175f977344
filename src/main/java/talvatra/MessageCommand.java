package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A command that shows a message box with a title, a message and details, then tells its listeners. */
public final class MessageCommand implements Command2 {
    private final String title;
    private final String message;
    private final String details;
    private final boolean alert;
    private final DialogDisplayer owner;
    /**
     * Starts as CommandContext.DUMMY so that execute can call it before any callback is set.
     */
    private CommandContext callback = CommandContext.DUMMY;

    private MessageCommand(@NotNull String title, @NotNull String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.alert = alert;
        this.owner = owner;
    }

    /**
     * With alert set, the display beeps when the box opens.
     */
    @NotNull
    public static MessageCommand create(@NotNull String title, @NotNull String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        return new MessageCommand(title, message, details, alert, owner);
    }

    /**
     * The message titled like the window it is about.
     */
    @NotNull
    public static MessageCommand create(@NotNull Shell window, @NotNull String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        // A disposed window can no longer give its text, so the title is then empty.
        return create(window.isDisposed() ? "" : window.getText(), message, details, alert, owner);
    }

    /**
     * The same as create; no other default is applied.
     */
    @NotNull
    public static MessageCommand createDefault(@NotNull String title, @NotNull String message, @Nullable String details, boolean alert, @Nullable DialogDisplayer owner) {
        return create(title, message, details, alert, owner);
    }

    /**
     * Shows the message; once it is closed the listener, then the callback, get SWT.OK.
     */
    @Override
    public void execute(@NotNull CommandContext listener) {
        // Both listeners get SWT.OK whatever button closed the box; this command offers no choice
        // to report.
        MessageDialogs.showInfo(title, message, details, alert, owner);
        listener.handleOption(SWT.OK);
        callback.handleOption(SWT.OK);
    }

    @Override
    public void setCallback(@NotNull CommandContext callback) {
        this.callback = callback;
    }

    /**
     * Shows the message and then runs the given step.
     */
    public void then(@NotNull CommandContext next) {
        // The step is passed as the listener of execute, so it gets SWT.OK before the callback
        // does.
        execute(next);
    }
}
