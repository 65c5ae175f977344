package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What a commit window is opened with: the factories of its commit handlers (such as bug-tracker checks), whether unversioned and missing items are offered, and its tasks. */
public final class CommitContext {
    private final List handlerFactories;
    private final boolean includeUnversioned;
    private final boolean includeMissing;
    private final Tasks tasks;

    public CommitContext(@NotNull List handlerFactories, boolean includeUnversioned, boolean includeMissing, @NotNull Runnable resetTask) {
        // Copied and then wrapped, so later changes to the caller's list do not reach the context
        // and the getter's list cannot be changed.
        this.handlerFactories = Collections.unmodifiableList(new ArrayList(handlerFactories));
        this.includeUnversioned = includeUnversioned;
        this.includeMissing = includeMissing;
        // Built once here; the reset task stays the same for the context's whole life.
        this.tasks = new Tasks(resetTask);
    }

    /** The CommitHandlerFactory instances, in the order their handlers are asked. */
    @NotNull
    public List getHandlerFactories() {
        // Unmodifiable: adding or removing throws UnsupportedOperationException.
        return handlerFactories;
    }

    /** Whether unversioned items are offered for the commit. */
    public boolean includesUnversioned() {
        return includeUnversioned;
    }

    /** Whether missing items are offered for the commit. */
    public boolean includesMissing() {
        return includeMissing;
    }

    @NotNull
    public Tasks getTasks() {
        return tasks;
    }

    /** The tasks of the commit window. */
    public static final class Tasks {
        private final Runnable resetTask;

        Tasks(@NotNull Runnable resetTask) {
            this.resetTask = resetTask;
        }

        /** Resets the commit window's selection to the items it was opened with. */
        @NotNull
        public Runnable getResetTask() {
            return resetTask;
        }
    }
}
