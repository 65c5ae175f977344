package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A task shown with a progress display that tells the user with a message once it has finished. */
public abstract class AbstractProgressTask {
    @NotNull
    private final String title;
    @NotNull
    private final String message;
    @Nullable
    private final String details;
    @NotNull
    private final DialogDisplayer displayer;

    protected AbstractProgressTask(@NotNull String title, @NotNull String message, @Nullable String details, @NotNull DialogDisplayer displayer) {
        this.title = title;
        this.message = message;
        this.details = details;
        this.displayer = displayer;
    }

    /** Called on the UI thread when the task has finished: shows the finish message over the displayer's window. */
    protected void onFinished() {
        // Shows the title, the message and the details, which may be null, as an info message over
        // the displayer's window.
        MessageDialogs.showInfo(title, message, details, false, displayer);
    }
}
