/*
 * Holds the transactions window's options as mutable fields with defaults and stores them through
 * writeTo and readFrom under fixed keys. readFrom passes each field's current value as the
 * fallback, so a key missing from the stored data leaves that field as it was. The refresh
 * interval goes through its clamping setter both when set and when read. Display flags are stored
 * as the letter string that TransactionViewFlags.format builds.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What the transactions window shows and when it refreshes: its entries, the periodic refresh interval in seconds (0 for none), the branch filter, which files get a diff, the watched and additional URLs, refresh after commands, and the display flags. */
public class TransactionSettings implements Persistable {
    /**
     * Final, and readFrom fills this same list in place rather than replacing it, so a reference
     * taken from getEntries still points at the stored entries after a read.
     */
    private final List entries = new ArrayList();
    private int refreshInterval;
    private boolean branchesFilterEnabled;
    private FileDiffMode diffMode = FileDiffMode.NO_FILE;
    /**
     * Only this flag and refreshAfterCommand start as true; every other field starts false, zero,
     * NO_FILE or NONE.
     */
    private boolean watchedUrls = true;
    private boolean additionalUrls;
    private boolean refreshAfterCommand = true;
    private TransactionViewFlags keywordFlags = TransactionViewFlags.NONE;

    public TransactionSettings() {
    }

    /** The entries list itself. */
    @NotNull
    public List getEntries() {
        return entries;
    }

    /** Settings with every value at its default, for the dialog's reset. */
    @NotNull
    public TransactionSettings getDefaults() {
        return new TransactionSettings();
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int seconds) {
        // Negative input is clamped to zero, which means no periodic refresh: -5 becomes 0, while
        // 30 stays 30.
        this.refreshInterval = Math.max(0, seconds);
    }

    public boolean isBranchesFilterEnabled() {
        return branchesFilterEnabled;
    }

    public void setBranchesFilterEnabled(boolean enabled) {
        this.branchesFilterEnabled = enabled;
    }

    @NotNull
    public FileDiffMode getDiffMode() {
        return diffMode;
    }

    public void setDiffMode(@NotNull FileDiffMode diffMode) {
        this.diffMode = diffMode;
    }

    public boolean isWatchedUrls() {
        return watchedUrls;
    }

    public void setWatchedUrls(boolean watchedUrls) {
        this.watchedUrls = watchedUrls;
    }

    public boolean isAdditionalUrls() {
        return additionalUrls;
    }

    public void setAdditionalUrls(boolean additionalUrls) {
        this.additionalUrls = additionalUrls;
    }

    public boolean isRefreshAfterCommand() {
        return refreshAfterCommand;
    }

    public void setRefreshAfterCommand(boolean refreshAfterCommand) {
        this.refreshAfterCommand = refreshAfterCommand;
    }

    @NotNull
    public TransactionViewFlags getKeywordFlags() {
        return keywordFlags;
    }

    public void setKeywordFlags(@NotNull TransactionViewFlags keywordFlags) {
        this.keywordFlags = keywordFlags;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeList("entries", entries);
        writer.writeInt("refreshInterval", refreshInterval);
        writer.writeBoolean("branchesFilterEnabled", branchesFilterEnabled);
        PropertyUtil.writeValue(writer, "diffMode", diffMode);
        writer.writeBoolean("watchedUrls", watchedUrls);
        writer.writeBoolean("additionalUrls", additionalUrls);
        writer.writeBoolean("refreshAfterCommand", refreshAfterCommand);
        // NONE is written as an empty string, which parse reads back as all flags cleared.
        writer.writeString("flags", TransactionViewFlags.format(keywordFlags));
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        reader.readList("entries", entries);
        // Routed through the setter so that a negative interval in the stored data is clamped just
        // like one set by the user.
        setRefreshInterval(reader.readInt("refreshInterval", refreshInterval));
        branchesFilterEnabled = reader.readBoolean("branchesFilterEnabled", branchesFilterEnabled);
        diffMode = (FileDiffMode) PropertyUtil.readValue(reader, "diffMode", diffMode, FileDiffMode.ALL);
        watchedUrls = reader.readBoolean("watchedUrls", watchedUrls);
        additionalUrls = reader.readBoolean("additionalUrls", additionalUrls);
        refreshAfterCommand = reader.readBoolean("refreshAfterCommand", refreshAfterCommand);
        // A null fallback tells a missing key apart from a present one: when the key is missing,
        // the current flags stay. A malformed string makes parse throw a PersistenceException out
        // of readFrom, after the fields above have already been assigned.
        final String flags = reader.readString("flags", null);
        if (flags != null) {
            keywordFlags = TransactionViewFlags.parse(flags);
        }
    }
}
