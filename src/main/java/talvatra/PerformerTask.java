package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs a background task as a command of the output panel, with the command's client, progress and stop control. */
public final class PerformerTask implements Command {
    @NotNull
    private final PropertyQueryTask task;

    public PerformerTask(@NotNull PropertyQueryTask task) {
        this.task = task;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        // The task's result is the action to run afterwards. It may be null.
        return task.perform(client, progress, cancel);
    }
}
