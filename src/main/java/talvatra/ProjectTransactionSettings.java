package talvatra;

import org.jetbrains.annotations.NotNull;

/** A project's transactions settings, stored with its project settings: whether transactions are shown for it and whether they refresh after commands change its working copies. */
public final class ProjectTransactionSettings {
    /**
     * Both settings default to on. read passes each field's current value along with its key, so
     * these defaults are what it hands over for settings stored without the keys.
     */
    private boolean enabled = true;
    private boolean autoRefreshEnabled = true;

    /** Whether the transactions feature is on for the project. */
    public boolean isAvailable() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether transactions refresh after a command changed working copy roots of the project. */
    public boolean isAutoRefreshEnabled() {
        return autoRefreshEnabled;
    }

    /**
     * read uses these same keys. Renaming one here without renaming it in read loses the stored
     * value.
     */
    void write(@NotNull PropertyWriter writer) {
        writer.writeBoolean("transactionsEnabled", enabled);
        writer.writeBoolean("transactionsAutoRefresh", autoRefreshEnabled);
    }

    void read(@NotNull PropertyReader2 reader) throws PersistenceException {
        enabled = reader.readBoolean("transactionsEnabled", enabled);
        autoRefreshEnabled = reader.readBoolean("transactionsAutoRefresh", autoRefreshEnabled);
    }
}
