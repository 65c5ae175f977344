package talvatra;

import org.jetbrains.annotations.NotNull;

/** A client context with default client settings and the given Subversion configuration, for work outside any project such as the status cache's. */
public final class DefaultClientFactory extends ClientContext {

    public DefaultClientFactory(@NotNull SvnConfigOptions options) {
        // Each factory gets its own fresh default settings and statistics.
        super(new ClientSettings(), new ConfigProvider(options), new ClientStats());
    }
}
