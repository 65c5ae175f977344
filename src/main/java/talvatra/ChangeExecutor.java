package talvatra;

import org.jetbrains.annotations.NotNull;

/** Starts a command that changes the working copy, as an operation of its own in the output panel. */
public final class ChangeExecutor {

    /**
     * Static entry points only; never instantiated.
     */
    private ChangeExecutor() {
    }

    public static void execute(@NotNull JobQueue queue, @NotNull Command command, @NotNull Operation operation) {
        queue.submit(command, operation);
    }

    /**
     * Same as execute with an operation; both names start the command the same way.
     */
    public static void run(@NotNull JobQueue queue, @NotNull Command command, @NotNull Operation operation) {
        execute(queue, command, operation);
    }

    /** Starts the command as an operation shown under the title. */
    public static void execute(@NotNull JobQueue queue, @NotNull Command command, @NotNull String title) {
        execute(queue, command, Operation.of(title));
    }

    /**
     * Same as execute with a title; the command runs under Operation.of(title).
     */
    public static void run(@NotNull JobQueue queue, @NotNull Command command, @NotNull String title) {
        execute(queue, command, title);
    }
}
