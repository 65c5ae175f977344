package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The owner of the program's dialogs: gives their parent shell and runs commands that show them. */
public interface DialogDisplayer {

    /**
     * The shell dialogs are opened on, or null when there is none (yet).
     */
    @Nullable
    Shell getShell();

    /**
     * True while the owner's shell exists and is not disposed.
     */
    default boolean isOpen() {
        Shell shell = getShell();
        return shell != null && !shell.isDisposed();
    }

    /**
     * True when the owner's shell is the display's active shell.
     */
    default boolean isActive() {
        Shell shell = getShell();
        // A disposed or missing shell is never active.
        return shell != null && !shell.isDisposed() && shell.getDisplay().getActiveShell() == shell;
    }

    /**
     * A command can be run here only while the owner is open.
     */
    default boolean canHandle(@NotNull Command2 command) {
        // The command itself is not looked at. Any command is accepted while the owner is open.
        return isOpen();
    }

    /**
     * Runs the command on this owner; returns whether it was run.
     */
    default boolean handle(@NotNull Command2 command) {
        if (!canHandle(command)) {
            return false;
        }
        // The command gets no context of its own here.
        command.execute(CommandContext.DUMMY);
        return true;
    }

    /**
     * An event that asks for a command: it is run when this owner can take it.
     */
    default void onEvent(@NotNull Command2 intent) {
        // The result is dropped, so an event that arrives while the owner is closed is lost.
        handle(intent);
    }
}
