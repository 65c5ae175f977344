package talvatra;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Appends revisions to a log cache. */
public interface CacheWriter {

    /** Writes the pending entries (PendingEntry), in ascending revision order. */
    void write(@NotNull List pendingEntries) throws IOException;
}
