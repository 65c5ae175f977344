package talvatra;

import org.jetbrains.annotations.NotNull;

/** Runs the Subversion work of an action in the background for the action's context (as TaskExecutor does). */
public final class ActionRunner {

    private ActionRunner() {
    }

    /**
     * Only forwards to TaskExecutor, with the same context and task.
     */
    public static void execute(@NotNull ActionContext context, @NotNull PropertyQueryTask task) {
        TaskExecutor.execute(context, task);
    }
}
