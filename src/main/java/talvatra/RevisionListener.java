package talvatra;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Takes what the revision registry found for the watched locations. Logs are given as maps of WatchedUrl to the List of its LogEntry2, newest first. */
public interface RevisionListener {

    /** After each fetch: the logs fetched the time before and now, from which the listener works out what became new or is no longer new. */
    void onChanged(@NotNull Map before, @NotNull Map after);

    /** The revisions the listener counts as new. */
    @NotNull
    Set getNewRevisionsSet();

    /** The revisions the listener counts as seen. */
    @NotNull
    Set getSeenRevisionsSet();

    /** The logs just fetched, and those fetched the time before. */
    void updatePending(@NotNull Map revisions, @NotNull Map previous);

    /** The URL to fetch in place of the given one for this listener, or null when the given one itself is fetched. */
    @Nullable
    SvnUrl filterRevision(@NotNull SvnUrl url);
}
