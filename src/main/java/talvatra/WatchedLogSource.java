package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A watched location of the transactions window as a log source: named after the location, it opens log caches through the program's cache store. */
public final class WatchedLogSource implements LogSource {
    @NotNull
    private final LocationGroup location;
    @NotNull
    private final HistoryCache caches;

    public WatchedLogSource(@NotNull LocationGroup location, @NotNull HistoryCache caches) {
        this.location = location;
        this.caches = caches;
    }

    /** The name the user gave the location, or its URL when it has none. */
    @Override
    @NotNull
    public String getName() {
        // A location without a name of its own is shown by its decoded URL.
        return location.getName() != null ? location.getName() : location.getUrl().toDecodedString();
    }

    @Override
    public LogCache open(@NotNull SvnUrl url, @NotNull SvnUrl repositoryUrl, @Nullable RevisionSource source, @Nullable DialogDisplayer displayer,
                         boolean existingOnly, boolean fallBack, boolean confirm) {
        // Every argument is passed on unchanged; the cache store decides on existing-only,
        // fallback and confirmation.
        return caches.open(url, repositoryUrl, source, displayer, existingOnly, fallBack, confirm);
    }

    /** Sources of the same location are equal, so change lists of one location stay together across refreshes. */
    @Override
    public boolean equals(Object other) {
        return other instanceof WatchedLogSource && ((WatchedLogSource) other).location.equals(location);
    }

    @Override
    public int hashCode() {
        // Hashes only the location, as equals compares only it, so equal sources share a hash.
        return Objects.hash(location);
    }
}
