package talvatra;

import org.apache.subversion.javahl.ISVNConfig;
import org.jetbrains.annotations.NotNull;

/** The Subversion configuration of one client call: applied to the client's configuration when it is loaded, until the call ends. */
public final class ConfigSession {
    private final SvnConfigOptions options;
    /**
     * Volatile so that a close on one thread is seen by an apply on another.
     */
    private volatile boolean closed;

    ConfigSession(@NotNull SvnConfigOptions options) {
        this.options = options;
    }

    /** Puts the options into the configuration Subversion loaded; does nothing once the call has ended. */
    public void apply(@NotNull ISVNConfig config) {
        if (!closed) {
            options.apply(config);
        }
    }

    public void close() {
        // One-way: once closed, a session never applies the options again.
        closed = true;
    }
}
