package talvatra;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/** Lets a progress sink serve where an executor is asked for. */
public final class ProgressSinkAdapter implements Executor {

    @NotNull
    private final ProgressSink sink;

    public ProgressSinkAdapter(@NotNull ProgressSink sink) {
        this.sink = sink;
    }

    @Override
    public void execute(@NotNull Runnable command) {
        // Hands the command to submit; when and on which thread it runs is up to the sink.
        sink.submit(command);
    }
}
