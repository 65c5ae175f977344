package talvatra;

import org.jetbrains.annotations.NotNull;

/** Runs work handed to it later, off the caller's stack (a background queue or the UI thread). */
public interface ProgressSink {

    void submit(@NotNull Runnable work);

    /**
     * execute and post differ only in name; both call submit.
     */
    default void execute(@NotNull Runnable work) {
        submit(work);
    }

    default void post(@NotNull Runnable work) {
        submit(work);
    }
}
