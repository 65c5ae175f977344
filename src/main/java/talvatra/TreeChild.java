package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of the repository tree: a file or a directory, below its parent directory. */
public interface TreeChild {
    /** The directory that holds the node, or null for the root. */
    @Nullable
    DirectoryNode getParent();

    /** The last segment of the node's path. */
    @NotNull
    String getName();
}
