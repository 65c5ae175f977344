package talvatra;

import java.time.LocalDate;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/**
 * What the log cache holds, counted at most once a day: the repositories it caches and the
 * watched URLs it does not cache yet. One instance is shared so that all its users see the same
 * counts.
 */
public final class DailySummary {

    private final CacheSnapshot cache;
    private LocalDate countedOn;
    private int cachedRepositories;
    private int uncachedUrls;

    public DailySummary(@NotNull CacheSnapshot cache) {
        this.cache = cache;
    }

    /** The number of repositories the cache holds, as counted today. */
    public synchronized int getCachedRepositories() throws SubversionException {
        countIfStale();
        return cachedRepositories;
    }

    /** The number of URLs not cached yet, as counted today. */
    public synchronized int getUncachedUrls() throws SubversionException {
        countIfStale();
        return uncachedUrls;
    }

    /** Counts again on the next call, after the cache has changed. */
    public synchronized void invalidate() {
        countedOn = null;
    }

    private void countIfStale() throws SubversionException {
        // The day follows the system default time zone, so the counts go stale at local midnight.
        LocalDate today = LocalDate.now();
        // countedOn is null before the first count and after invalidate, so equals fails and a
        // count runs.
        if (today.equals(countedOn)) {
            return;
        }
        List repositories = cache.getRepositoryCaches();
        cachedRepositories = repositories.size();
        uncachedUrls = cache.getUncachedUrls().size();
        // Stamped last: if a count throws, countedOn keeps its old value and, unless that is
        // today, the next call counts again.
        countedOn = today;
    }
}
