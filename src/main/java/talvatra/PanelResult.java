package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a command run in the output panel works with and reports to: its client, configured for the project, and the log of its lines. */
public final class PanelResult implements RunContext, ExecutionContext {
    @NotNull
    private final ClientContext base;
    @NotNull
    private final SvnConfigOptions options;
    @NotNull
    private final ClientContext client;

    private PanelResult(@NotNull ClientContext base, @NotNull SvnConfigOptions options) {
        this.base = base;
        this.options = options;
        // Built once, so getClient returns this same context on every call.
        this.client = base.forConfig(options);
    }

    /** A run context whose client is the given one with the working-copy options applied. */
    @NotNull
    public static PanelResult create(@NotNull SvnConfigOptions options, @NotNull ClientContext client) {
        // The arguments come in the opposite order to the constructor's: options first.
        return new PanelResult(client, options);
    }

    @Override
    @NotNull
    public ClientContext getClient() {
        return client;
    }

    /** A client context of its own for the caller, configured as the run's. */
    @Override
    @NotNull
    public ClientContext createContext() {
        // Returns a new context on every call, separate from the one getClient returns.
        return base.forConfig(options);
    }

    /** Handles the command's notifications on the UI thread, until the command is stopped. */
    @Override
    @NotNull
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        return work -> {
            // Cancellation is checked when a notification arrives. Work already handed to runOnEdt
            // is not checked again.
            if (!cancel.isCancelled()) {
                Environment.runOnEdt(work);
            }
        };
    }

    @Override
    public void report(@NotNull String message) {
        OutputPanel.LOG.info(message);
    }
}
