package talvatra;

/** The cache of repository data (log entries, revisions) that the views of a repository share and hand on to their sessions. */
public interface CacheStore {
}
