package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A dialog command that is built only when it is shown, on the UI thread. Subclasses build it under one of several names; each default passes on to the next, so the one a subclass overrides is used. */
public abstract class DeferredCommand {

    protected DeferredCommand() {
    }

    @NotNull
    protected Command2 createCommand() {
        return buildCommand();
    }

    @NotNull
    protected Command2 buildCommand() {
        return createModel();
    }

    /** The last name in the chain: a subclass that overrides none of them has nothing to show. */
    @NotNull
    protected Command2 createModel() {
        throw new IllegalStateException(getClass().getName() + " builds no command");
    }

    /** Builds and shows the command on the UI thread, later when called from another thread. */
    public void execute() {
        // Does not wait for the dialog and passes a dummy context, so no result comes back.
        Environment.runOnEdt(() -> createCommand().execute(CommandContext.DUMMY));
    }

    /**
     * Builds and shows the command on the UI thread and waits until it is closed. Returns the
     * command when it was closed with OK, null when it was cancelled (or the display is gone).
     */
    @Nullable
    public Command2 run() {
        return Environment.callOnEdt(() -> {
            Command2 command = createCommand();
            // Starts as cancelled, so a dialog closed without reporting a result counts as
            // cancelled.
            int[] option = {DialogBase.CANCEL};
            command.execute(result -> option[0] = result);
            // Both DialogBase.OK and SWT.OK count as confirmation.
            return option[0] == DialogBase.OK || option[0] == SWT.OK ? command : null;
        }, null);
    }
}
