package talvatra;

import org.jetbrains.annotations.NotNull;

/** How a runnable queue's executor runs its jobs: how many at once and under which thread name. */
public interface ExecutorSettings {

    /** How many jobs may run at the same time; one runs the jobs strictly in order. */
    default int getMaxThreads() {
        // One thread by default, so jobs run strictly in the order they were queued.
        return 1;
    }

    /** The name given to the executor's threads. */
    @NotNull
    default String getThreadName() {
        return "runnable-queue";
    }
}
