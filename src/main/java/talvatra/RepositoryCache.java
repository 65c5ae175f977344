package talvatra;

import java.util.List;

import org.apache.subversion.javahl.SubversionException;

/** A log cache of a repository location, as the cache lists show it. */
public interface RepositoryCache {

    /** The URLs the cache indexes. */
    List getUrls() throws SubversionException;
}
