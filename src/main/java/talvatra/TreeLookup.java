package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds loaded directories in a repository tree. */
public final class TreeLookup {

    private TreeLookup() {
    }

    /** The directory at the path below the node (the node itself for the root path); null when it is not loaded. */
    @Nullable
    public static DirectoryNode findSubdirectory(@NotNull DirectoryNode node, @NotNull RepoPath path) {
        DirectoryNode current = node;
        // Empty segments are skipped, so "", "/", "a//b" and "/a/" resolve as the node, the node,
        // "a/b" and "a".
        for (String segment : path.asString().split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            // Stops at the first segment that is not loaded.
            current = findSubdirectory(current, segment);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    /** The loaded child directory of the node with the name, null when there is none. */
    @Nullable
    public static DirectoryNode findSubdirectory(@NotNull DirectoryNode node, @NotNull String name) {
        for (Iterator it = node.getSubdirectories().iterator(); it.hasNext();) {
            DirectoryNode child = (DirectoryNode) it.next();
            // Names match case-sensitively, and the first child with the name wins.
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }
}
