package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Where a merge running in the background reports: its notifications are handled on the UI thread until it is stopped, and the lines it reports are kept, with the session state, for the completion shown afterwards. */
public final class MergeRunContext implements ExecutionContext {
    private final RepositoryLocation target;
    private final SessionState state = new SessionState();

    /**
     * The two merge actions build this from their own dependencies; of them, the merge job needs
     * only the working-copy location merged into. item, clients, resources and events are what each
     * caller has at hand there (they differ between the two callers) and are not kept.
     */
    public MergeRunContext(@NotNull ActionContext context, Object item, @NotNull RepositoryLocation target, MergeEnvironment environment, FileSet statusCache, Object clients, ViewContext prefs, WindowFactoryApi windows, Object resources, Object events, ContextSource source, SelectedSource selectedSource, Repository repository) {
        this.target = target;
    }

    @NotNull
    public RepositoryLocation getTarget() {
        return target;
    }

    /** The state the merge command shares with what runs after it. */
    @NotNull
    public SessionState getState() {
        return state;
    }

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        return work -> {
            if (!cancel.isCancelled()) {
                Environment.invokeLater(work);
            }
        };
    }

    @Override
    public void report(@NotNull String message) {
        state.addMessage(message);
    }

    /** The lines the merge reported, in order. */
    @NotNull
    public List getMessages() {
        return state.getMessages();
    }
}
