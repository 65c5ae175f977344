package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The spool of a log cache update: log entries and merge info fetched from the server, kept by
 * revision until they are written into the cache.
 */
public interface LogStore {

    /**
     * Entries are stored by their revision, and a later entry for the same revision may replace
     * it.
     */
    void writeEntry(@NotNull EntryEvent entry) throws IOException;

    /**
     * Merge info is kept apart from the entry of the same revision.
     */
    void writeMergeInfo(long revision, @NotNull MergeInfoResult result) throws IOException;

    /** Whether no entry waits to be written. */
    boolean isEmpty() throws IOException;

    /** The lowest revision spooled, or -1 when there is none. */
    long getFirstRevision() throws IOException;

    /** The highest revision spooled, or -1 when there is none. */
    long getLastRevision() throws IOException;

    /** The entry of the revision, or null when the revision has none. */
    @Nullable
    EntryEvent readEntry(long revision) throws IOException;

    /** The merge info of the revision, or null when none was fetched. */
    @Nullable
    MergeInfoResult readMergeInfo(long revision) throws IOException;

    /** Records that every revision up to the given one is in the cache, so it can be dropped. */
    void markWritten(long revision) throws IOException;
}
