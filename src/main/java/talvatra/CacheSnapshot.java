package talvatra;

import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the log cache management shows: the log caches, and the URLs whose logs are read without one. */
public final class CacheSnapshot {
    private final LogCache logCache;

    public CacheSnapshot(@NotNull LogCache logCache) {
        this.logCache = logCache;
    }

    /** The log cache the snapshot shows. */
    @NotNull
    public LogCache getLogCache() {
        return logCache;
    }

    /** The caches, each a RepositoryCache. */
    public List getRepositoryCaches() throws SubversionException {
        // Reading the caches may throw SubversionException.
        return logCache.getCaches();
    }

    public List getUncachedUrls() {
        return logCache.getUncachedUrls();
    }

    /** Forgets a URL that was read without cache. */
    public void removeUrl(@NotNull SvnUrl url) {
        logCache.removeUrl(url);
    }

    /** Closes the cache and deletes it from disk. */
    public void removeCache(@NotNull RepositoryCache cache, @Nullable ProgressListener progressListener) throws SubversionException {

        // The cache must be a LogCache; any other RepositoryCache fails with a ClassCastException.
        logCache.removeCache((LogCache) cache, progressListener);
    }
}
