package talvatra;

/** The service that keeps the log caches of the repositories the log windows show. */
public interface CacheService {
}
