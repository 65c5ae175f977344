package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the entries of a walk over a repository, one at a time: log entries of a log walk (in
 * the order the log reports them, nested entries closed by an end marker) or remote entries of a
 * status walk. A handler takes the kind of entry its walk reports; the other kind does not reach
 * it and is ignored.
 */
public interface EntryHandler {

    /** A log entry of a log walk. */
    default void handle(@NotNull EntryEvent event) {
    }

    /** A changed path of a remote status walk. */
    default void onEntry(@NotNull RemoteEntryInfo entryInfo) {
    }
}
