package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/** Receives what a revision-graph scan finds and tells what is cached already: revisions, entries, copy mappings and links. */
public interface Listener2 {

    /** Whether the store can take data. */
    boolean isOpen();

    /** Whether the data of id was stored at or after since. */
    boolean isCachedSince(@NotNull String id, @NotNull Date since);

    /** Records that id was scanned from minRev on. */
    void storeRevision(@NotNull String id, int minRev);

    /** Records that id was scanned from revMin to revMax. */
    void storeRevisionRange(@NotNull String id, int revMin, int revMax);

    /** Records an entry of id: its type, the revision and whether it was deleted there. */
    void storeEntry(@NotNull String id, @NotNull String type, int rev, boolean deleted);

    /** Records that the revisions of url have the type. */
    void storeMapping(@NotNull RevisionSet revisions, @NotNull String url, @NotNull String type);

    /** Records that url was copied to target in rev. */
    void storeLink(@NotNull String url, @NotNull String target, int rev);
}
