package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the clients for work on a project window's items, configured with the Subversion options of the project open in it. */
public final class ProjectHandle implements ItemRevision {

    @NotNull
    private final ConfigOptionsProvider options;
    @NotNull
    private final CredentialsPrompt prompt;

    private ProjectHandle(@NotNull ConfigOptionsProvider options, @NotNull CredentialsPrompt prompt) {
        this.options = options;
        this.prompt = prompt;
    }

    @NotNull
    public static ProjectHandle create(@NotNull ProjectWindow window, RefreshModel refreshModel, @NotNull RefreshModel refreshSupport,
            @NotNull ProjectFactory factory, @NotNull WorkingCopyRegistry workingCopies, @NotNull License license,
            @NotNull DialogDisplayer displayer) {
        // The window itself serves as the options provider, so each context reads the options of
        // the project open when the context is created, not when this handle was made.
        return new ProjectHandle(window, window.getProjectTools().getAuthentication());
    }

    /** A client context with the options of the project open now; the caller disposes it. */
    @Override
    @NotNull
    public ClientContext createContext() {
        // The window's authentication prompt goes with every context, so credentials can be asked
        // for during any command.
        return ClientContext.create().forConfig(options.getConfigOptions(), prompt);
    }
}
