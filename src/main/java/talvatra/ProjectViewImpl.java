package talvatra;

import org.jetbrains.annotations.NotNull;

/** A view of the project window described by a view descriptor; its clients use the descriptor's options. */
public final class ProjectViewImpl implements ProjectView {

    @NotNull
    private final ViewDescriptor descriptor;
    @NotNull
    private final ProjectTools tools;

    public ProjectViewImpl(@NotNull ViewDescriptor descriptor, @NotNull BusyOverlay busyOverlay, @NotNull ActionContext context,
            @NotNull ProjectTools tools) {
        this.descriptor = descriptor;
        this.tools = tools;
    }

    /**
     * Each call builds a new context from the descriptor's options and the tools' authentication.
     * The caller disposes it.
     */
    @Override
    @NotNull
    public ClientContext createContext() {
        return ClientContext.create().forConfig(descriptor.getOptions(), tools.getAuthentication());
    }
}
