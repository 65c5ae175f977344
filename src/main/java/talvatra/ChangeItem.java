package talvatra;

import org.jetbrains.annotations.NotNull;

/** One changed path of a change list (a committed revision) in the transactions view. */
public class ChangeItem {
    @NotNull
    private final ChangeList changeList;
    @NotNull
    private final PathChange change;

    public ChangeItem(@NotNull ChangeList changeList, @NotNull PathChange change) {
        this.changeList = changeList;
        this.change = change;
    }

    @NotNull
    public ChangeList getChangeList() {
        return this.changeList;
    }

    public ChangeAction getAction() {
        return this.change.getAction();
    }

    public NodeKind2 getKind() {
        return this.change.getKind();
    }

    public SvnUrl getUrl() {
        return this.change.getUrl();
    }

    /** True when the path lies at or under the watched root of its change list; such paths are listed first. */
    public boolean isPinned() {
        SvnUrl root = this.changeList.getRootUrl();
        // Pinned needs a root and a URL relative to it; a change list without root pins nothing.
        return root != null && getUrl().getPathRelativeTo(root) != null;
    }

    /** True when the path is given from the repository root rather than from the change list's root. */
    public boolean isAbsolute() {
        // Exactly the opposite of isPinned, so every item is either pinned or absolute.
        return !isPinned();
    }

    /** The path below the change list's root, or from the repository root when it lies outside. */
    @NotNull
    public RepoPath getPath() {
        SvnUrl root = this.changeList.getRootUrl();
        RepoPath relative = root != null ? getUrl().getPathRelativeTo(root) : null;
        // Falls back to the change's own relative path when there is no root or the URL lies
        // outside it.
        return relative != null ? relative : this.change.getRelPath();
    }
}
