package talvatra;

import org.jetbrains.annotations.NotNull;

/** A view over a project's items whose clients are configured from the project defaults. */
public final class DefaultsView implements ProjectView {

    @NotNull
    private final SvnConfigOptions config;

    private DefaultsView(@NotNull SvnConfigOptions config) {
        this.config = config;
    }

    /**
     * The view over the selected items, with the client context the factory handed out for it; its
     * clients use the given configuration.
     */
    @NotNull
    public static DefaultsView create(@NotNull SvnConfigOptions config, @NotNull ContextHandle context,
            @NotNull SelectionModel selection, @NotNull ViewOptions options) {
        return new DefaultsView(config);
    }

    @Override
    @NotNull
    public ClientContext createContext() {
        // Each call makes a new client context configured with the options passed to create.
        return ClientContext.create().forConfig(config);
    }
}
