package talvatra;

import org.jetbrains.annotations.NotNull;

/** Marks the entry shown in a merge window as resolved, then runs the given continuation. */
public interface MarkResolvedCallback {

    /** For windows that have no entry to mark: only runs the continuation. */
    MarkResolvedCallback NONE = (fromUser, runnable, parentShell) -> runnable.run();

    /**
     * runnable runs after the entry is marked; parentShell owns any dialog shown on the way.
     */
    void markResolvedThen(boolean fromUser, @NotNull Runnable runnable, @NotNull DialogDisplayer parentShell);
}
