package talvatra;

import org.apache.subversion.javahl.types.ChangePath;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One path a revision changed, as the log reports it, together with the repository root it lies in. */
public final class ChangedPath {
    @NotNull
    private final ChangePath change;
    @NotNull
    private final SvnUrl rootUrl;

    public ChangedPath(@NotNull ChangePath change, @NotNull SvnUrl rootUrl) {
        this.change = change;
        this.rootUrl = rootUrl;
    }

    /** The node kind Subversion reports, as the client's own type; null stays null. */
    @Nullable
    public static NodeKindType fromNodeKind(@Nullable NodeKind kind) {
        // Null stays null, so callers can tell a missing kind from NONE.
        if (kind == null) {
            return null;
        }
        switch (kind) {
            case dir:
                return NodeKindType.DIR;
            case file:
                return NodeKindType.FILE;
            case symlink:
                return NodeKindType.SYMLINK;
            case none:
                return NodeKindType.NONE;
            default:
                // Any other kind maps to UNKNOWN rather than failing.
                return NodeKindType.UNKNOWN;
        }
    }

    @Nullable
    public static NodeKindType nodeKindOf(@Nullable NodeKind kind) {
        // The same mapping as fromNodeKind.
        return fromNodeKind(kind);
    }

    /** The changed path, relative to the repository root and starting with "/". */
    @NotNull
    public String getPath() {
        return change.getPath();
    }

    @NotNull
    public SvnUrl getUrl() {
        // Built anew on each call from the root URL and the parsed path, which starts with "/".
        return rootUrl.appendPath(RepoPath.parse(change.getPath()));
    }

    @NotNull
    public PathActionType getAction() {
        // Every action name, upper-cased, must be a PathActionType constant, e.g. modify becomes
        // MODIFY; valueOf throws IllegalArgumentException otherwise.
        return PathActionType.valueOf(change.getAction().name().toUpperCase());
    }

    /** The path the change copied from, or null when it is no copy. */
    @Nullable
    public String getCopySrcPath() {
        return change.getCopySrcPath();
    }

    /** The revision the change copied from, or -1 when it is no copy. */
    public long getCopySrcRevision() {
        return change.getCopySrcRevision();
    }

    @Nullable
    public NodeKind getNodeKind() {
        return change.getNodeKind();
    }
}
