package talvatra;

import org.apache.subversion.javahl.types.NodeKind;

/** What is known of a versioned item without its local state: its name, URL, revision, kind and remote state. */
public interface EntryData {

    String getName();

    /**
     * Gives the item's URL; the getter says info, but the value is an SvnUrl.
     */
    SvnUrl getInfo();

    long getRevision();

    NodeKind getKind();

    RemoteChangeKind getRemoteStatus();

    boolean isIgnored();

    boolean isHidden();

    /** The lock token held in the repository, or null. */
    String getRemoteToken();

    RepositoryLocation getLocation();
}
