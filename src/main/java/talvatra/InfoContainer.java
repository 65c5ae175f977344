package talvatra;

import org.jetbrains.annotations.NotNull;

/** What the repository holds at one URL and revision: the kind of node found there. */
public final class InfoContainer {
    private final NodeKindType kind;

    public InfoContainer(@NotNull NodeKindType kind) {
        this.kind = kind;
    }

    /** The node kind, NONE when nothing exists at the URL and revision. */
    @NotNull
    public NodeKindType getKind() {
        return kind;
    }

    /**
     * Only DIR counts; NONE, files and other kinds give false.
     */
    public boolean isDirectory() {
        return kind == NodeKindType.DIR;
    }
}
