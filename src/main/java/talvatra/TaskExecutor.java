package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs a {@link PropertyQueryTask} in the background with a client made for a revision, reporting its errors. */
public final class TaskExecutor extends SvnRunnable {

    private final PropertyQueryTask task;

    /**
     * Private; create and the context-based helpers below are the ways to make one.
     */
    private TaskExecutor(@NotNull PropertyQueryTask task, @NotNull ItemRevision revision, @NotNull DialogDisplayer parent) {
        super(revision, parent);
        this.task = task;
    }

    @NotNull
    public static TaskExecutor create(@NotNull PropertyQueryTask task, @NotNull ItemRevision revision, @NotNull DialogDisplayer parent) {
        return new TaskExecutor(task, revision, parent);
    }

    /** Wraps the task for the context's revision, with the context's dialogs as error parent. */
    @NotNull
    public static TaskExecutor createTask(@NotNull ActionContext context, @NotNull PropertyQueryTask task) {
        return create(task, context.getItemRevision(), context.getDialogDisplayer());
    }

    /**
     * Same as createTask: it only wraps the task and does not queue it.
     */
    @NotNull
    public static TaskExecutor schedule(@NotNull ActionContext context, @NotNull PropertyQueryTask task) {
        return createTask(context, task);
    }

    /** Hands the wrapped task to the context's executor, which runs it in the background. */
    public static void execute(@NotNull ActionContext context, @NotNull PropertyQueryTask task) {
        context.getRunnableQueue().submit(createTask(context, task));
    }

    /**
     * Same as execute: the wrapped task is queued.
     */
    public static void submit(@NotNull ActionContext context, @NotNull PropertyQueryTask task) {
        execute(context, task);
    }

    /**
     * Also only queues the task; nothing runs on the calling thread.
     */
    public static void run(@NotNull ActionContext context, @NotNull PropertyQueryTask task) {
        execute(context, task);
    }

    /**
     * Runs in the background with the client made for the revision. The task's follow-up, possibly
     * null, is handed back unchanged, and a SubversionException propagates to the runnable.
     */
    @Nullable
    @Override
    protected EdtAction execute2(ClientContext context, ProgressScope outerProgress, CancelToken cancel) throws SubversionException {
        return task.perform(context, outerProgress, cancel);
    }
}
