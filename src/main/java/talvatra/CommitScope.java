package talvatra;

import org.jetbrains.annotations.NotNull;

/** The working copy a commit group commits in: its root directory, and its URL, under which the group's commit message is kept. */
public final class CommitScope {
    @NotNull
    private final RepositoryLocation location;
    @NotNull
    private final SvnUrl url;

    /**
     * Both fields are final and are set only here.
     */
    public CommitScope(@NotNull RepositoryLocation location, @NotNull SvnUrl url) {
        this.location = location;
        this.url = url;
    }

    /** The URL of the working copy root; the commit message of the group is stored under it. */
    @NotNull
    public SvnUrl getUrl() {
        return url;
    }

    /** The working copy root, whose properties (such as the message template) apply to the group. */
    @NotNull
    public RepositoryLocation getLocation() {
        return location;
    }
}
