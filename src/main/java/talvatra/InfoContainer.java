package talvatra;

import org.jetbrains.annotations.NotNull;

/** What the repository says about one URL at one revision: the URL and revision, and the kind of node found there. */
public final class InfoContainer {
    private final LockInfo location;
    private final NodeKindType kind;

    public InfoContainer(@NotNull LockInfo location, @NotNull NodeKindType kind) {
        this.location = location;
        this.kind = kind;
    }

    @NotNull
    public LockInfo getLocation() {
        return location;
    }

    /** The node kind, NONE when nothing exists at the URL and revision. */
    @NotNull
    public NodeKindType getKind() {
        return kind;
    }

    public boolean isDirectory() {
        return kind == NodeKindType.DIR;
    }
}
