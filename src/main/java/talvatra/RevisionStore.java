package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** The revisions stored in a log cache. */
public interface RevisionStore {

    /** The highest revision stored, or -1 when the cache is empty. */
    long getLastRevision() throws IOException;

    /** The time of the revision in milliseconds, or -1 when it is not known. */
    long getRevisionTime(long revision) throws IOException;

    /** A writer that appends revisions to the store. */
    @NotNull
    CacheWriter createWriter() throws IOException;
}
