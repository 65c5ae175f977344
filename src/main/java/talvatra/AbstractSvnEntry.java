/*
 * Base SvnEntry built from a SelectionItem. The constructor copies the item's name, URL, revision,
 * remote state and location into final fields, and the final accessors return them unchanged.
 * Subclasses only supply the kind and the added, deleted, modified and replaced checks.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

abstract class AbstractSvnEntry extends SvnEntry {

    private final String name;
    private final SvnUrl info;
    private final long revision;
    private final RemoteState remoteState;
    private final RepositoryLocation location;

    protected AbstractSvnEntry(SelectionItem item) {
        this.name = item.getName();
        this.info = item.getUrl();
        this.revision = item.getRevision();
        this.remoteState = item.getRemoteState();
        this.location = item.getLocation();
        if (item.getRevision() == null) {
            throw new FrameException("SvnEntry " + item.getLocation().getRelativePath() + " has no at-revision; remote state info is " + item.getRemoteState());
        }
    }

    /**
     * These accessors are final, so subclasses cannot change how name, URL, revision or location
     * are reported.
     */
    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final SvnUrl getInfo() {
        return info;
    }

    @Override
    public final long getRevision() {
        return revision;
    }

    /**
     * Entries of this kind are never ignored or hidden; WrappedEntry instead forwards both flags
     * from its data.
     */
    @Override
    public final boolean isIgnored() {
        return false;
    }

    @Override
    public final boolean isHidden() {
        return false;
    }

    @Override
    @Nullable
    public final String getRemoteToken() {
        // A missing remote state gives a null token, as it gives a null status in getRemoteStatus.
        return remoteState != null ? remoteState.getToken() : null;
    }

    @Override
    public final RemoteChangeKind getRemoteStatus() {
        return remoteState != null ? remoteState.getStatus() : null;
    }

    @Override
    public final RepositoryLocation getLocation() {
        return location;
    }
}
