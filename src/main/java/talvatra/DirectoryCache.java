/*
 * Single-slot cache of the most recently used directory node, looked up by path. Callers fill the
 * slot with setLast, and lookup returns the cached node only when its path matches exactly. Any
 * miss or notifyChanged empties the slot. Hit and miss counts feed periodic info logging, and with
 * assertions enabled each hit is checked to still hang from the root.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DirectoryCache {
    private static final Logger log = LoggerFactory.getLogger("sc.vcs.model");
    private RootProvider root;
    private DirectoryNode3 last;
    private long hits;
    private long misses;

    public void setRoot(RootProvider root) {
        this.root = root;
    }

    public void setLast(@NotNull DirectoryNode3 last) {
        if (last == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            this.last = last;
        }
    }

    @Nullable
    public DirectoryNode3 lookup(@NotNull RepoPath path) {
        if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            // Logs whenever the total number of lookups is a multiple of 10000, including the very
            // first lookup at total 0.
            if (log.isInfoEnabled() && (this.hits + this.misses) % 10000L == 0L) {
                log.info("Cache hits: " + this.hits + ", fails: " + this.misses);
            }
            if (this.last != null && this.last.getPath().equals(path)) {
                // Checked hits walk the whole parent chain, so they cost time proportional to the
                // directory's depth.
                if (WorkingCopyModel.assertionsEnabled) {
                    this.moveToFront(this.last);
                }
                ++this.hits;
                return this.last;
            } else {
                ++this.misses;
                // A miss clears the slot: after lookups of A and then B, a later lookup of A
                // misses unless setLast has stored it again.
                this.last = null;
                return null;
            }
        }
    }

    /** A change of the tree drops the cached directory, which may have been replaced. */
    public void notifyChanged() {
        this.last = null;
    }

    // Checks that the directory is reachable from the root through its parents.
    private void moveToFront(DirectoryNode3 dir) {
        DirectoryNode3 parent = dir.getParent();
        if (parent == null) {
            // The chain must end at the provider's current root, so setRoot must have been called
            // before any checked hit.
            Preconditions.check(this.root.getRoot() == dir);
        } else {
            this.moveToFront(parent);
            Preconditions.check(parent.copySubdirectories().contains(dir));
        }
    }
}
