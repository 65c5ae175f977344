package talvatra;

/** Something that holds the cache store of its repositories. */
public interface HasCache {

    /**
     * The cache store kept for this holder's repositories.
     */
    CacheStore getCache();
}
