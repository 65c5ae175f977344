package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Gives each client call of a context the context's Subversion configuration options. */
public final class ConfigProvider {
    private final SvnConfigOptions options;
    private final CredentialsPrompt prompt;

    public ConfigProvider(@NotNull SvnConfigOptions options) {
        // Without a prompt, the client calls use CredentialsPrompt.NONE.
        this(options, CredentialsPrompt.NONE);
    }

    public ConfigProvider(@NotNull SvnConfigOptions options, @NotNull CredentialsPrompt prompt) {
        this.options = options;
        this.prompt = prompt;
    }

    /** The prompt that asks the user for the credentials of the context's client calls. */
    @NotNull
    public CredentialsPrompt getPrompt() {
        return prompt;
    }

    /** A configuration session for one client call; close it when the call has ended. */
    @NotNull
    public ConfigSession openConfig() throws IOException {
        // Each call gets its own session over the same options, so closing one session leaves the
        // others applying them.
        return new ConfigSession(options);
    }
}
