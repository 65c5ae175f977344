package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Gives each client call of a context the context's Subversion configuration options. */
public final class ConfigProvider {
    private final SvnConfigOptions options;

    public ConfigProvider(@NotNull SvnConfigOptions options) {
        this.options = options;
    }

    /** A configuration session for one client call; close it when the call has ended. */
    @NotNull
    public ConfigSession openConfig() throws IOException {
        return new ConfigSession(options);
    }
}
