package talvatra;

import org.jetbrains.annotations.NotNull;

/** A repository location whose new revisions are watched, named by the repository root it lies in; equal when the roots are. */
public final class WatchedUrl {

    @NotNull
    private final SvnUrl root;

    public WatchedUrl(@NotNull SvnUrl root) {
        this.root = root;
    }

    @NotNull
    public SvnUrl getRoot() {
        return root;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the root counts, so all watched URLs under one repository root are equal.
        return obj instanceof WatchedUrl && root.equals(((WatchedUrl) obj).root);
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash of the root alone.
        return root.hashCode();
    }
}
