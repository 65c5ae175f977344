package talvatra;

import org.jetbrains.annotations.NotNull;

/** The state of one transactions session: the configuration of what it watches. */
public final class TransactionContext {

    private final TransactionConfiguration configuration = new TransactionConfiguration();

    private TransactionContext() {
    }

    /** A new session that watches no additional URLs yet. */
    @NotNull
    public static TransactionContext create() {
        return new TransactionContext();
    }

    @NotNull
    public TransactionConfiguration getConfiguration() {
        // Always the same instance, so edits made through it change this session's configuration.
        return configuration;
    }
}
