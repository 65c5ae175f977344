package talvatra;

import org.jetbrains.annotations.NotNull;

/** Asks a repository session what lies at a URL and revision. */
public final class NodeInfos {

    private NodeInfos() {
    }

    /** The node found at the location, read through the session; NONE when there is no node. */
    @NotNull
    public static InfoContainer of(@NotNull LogFetcher session, @NotNull LockInfo location) {
        NodeKindType kind = session.getNodeKind(location.getUrl(), Long.valueOf(location.getRevision()));
        // A null kind from the session becomes NONE, so the container always holds a kind.
        return new InfoContainer(kind != null ? kind : NodeKindType.NONE);
    }
}
