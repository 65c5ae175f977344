package talvatra;

/** The log cache of the repositories a log environment works with, from which revisions are opened by type. */
public interface RevisionCatalog extends RepositoryCache {
}
