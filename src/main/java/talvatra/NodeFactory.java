/*
 * Creates working-copy statuses and loads directory nodes through a StatusBuilder. loadDir binds
 * the builder to the given context and asks for the entry's status. It fills the builder from that
 * status when it is a LocalStatus, and with unchanged defaults otherwise.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

class NodeFactory implements NodeFactoryPort {

    private final RepositoryRoot config;
    private final ClientFactory auth;

    public NodeFactory(@NotNull RepositoryRoot config, @NotNull ClientFactory auth) {
        this.config = config;
        this.auth = auth;
    }

    public NodeFactoryPort asNodeFactory() {
        return this;
    }

    public WcStatus createEntry(File wcFile, RepoPath path) {
        // forFile requires the location's path to equal path, and building the location from the
        // same path satisfies that.
        return WcStatus.forFile(wcFile, path, new RepositoryLocation(path, config));
    }

    public PathNode loadDir(File wcPath, RepoPath path, NodeContext part) {
        StatusBuilder builder = new StatusBuilder();
        // The location is bound to the working-copy directory; the status is queried for path
        // below it.
        RepositoryRoot config2 = new RepositoryRoot(wcPath, null);
        builder.setBase(path, config2, part);
        // The directory belongs to the context it is loaded for, and to that context's model.
        builder.context = part;
        builder.model = part.getModel();
        builder.wcStatus = part.getStatus();
        LocalStatus s = null;
        // A ConflictException, a null result, or a status of another type all leave s null, so the
        // defaults are used.
        try {
            Status2 status = WorkingCopyStatus.getStatusOfEntry(wcPath, path, auth);
            if (status instanceof LocalStatus) {
                s = (LocalStatus) status;
            }
        }
        catch (ConflictException subex) {
            s = null;
        }
        if (s != null) {
            // The status is mapped against the root of the directory-bound location.
            RepositoryLocation config3 = new RepositoryLocation(RepoPath.ROOT, config2);
            StatusMapper.populate(builder, s, config3);
        }
        else {
            // Populate default data
            RemoteChangeKind remote = RemoteChangeKind.NONE;
            builder.setDefaults(DirState.UNCHANGED, false, remote, false);
        }
        return builder.build();
    }

    public String describeDir(PathNode absPath) {
        // String concatenation renders a null status as the text null.
        return "" + absPath.getStatus();
    }

    public String describeFile(Entry absPath) {
        return "" + absPath.getStatus();
    }

    @Override
    public boolean isEqualFile(Entry e1, Entry e2) {
        // NodeResolver consults this check to skip re-adding an unchanged file.
        return Entry.isEqual(e1, e2, true);
    }

    @Override
    public boolean isEqualDir(PathNode n1, PathNode n2) {
        return PathNode.isEqual(n1, n2, true);
    }
}
