package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hands out the clients for the transactions window's work on its entries, and is the source its
 * refreshes read from: configured with the options of a project when the window has one, else with
 * the default Subversion configuration.
 */
public final class ItemRevisionBuilder implements ItemRevision, RefreshSource {

    @Nullable
    private final ConfigOptionsProvider options;

    public ItemRevisionBuilder(@Nullable ConfigOptionsProvider options) {
        this.options = options;
    }

    /** A client context for one piece of work; the caller disposes it. */
    @Override
    @NotNull
    public ClientContext createContext() {
        ClientContext context = ClientContext.create();
        // The options are read again on each call, so a change to them reaches the next context
        // made. Without a provider the plain new context is returned.
        return options == null ? context : context.forConfig(options.getConfigOptions());
    }
}
