package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a commit shows about the working copy it commits from, such as its changelist; also reads the URL of a working-copy node. */
public abstract class WorkingCopyInfo {

    /** The text shown for the working copy. */
    @NotNull
    public abstract String getText();

    /** The root URL of the repository of the node's working-copy file; null when it has none. */
    @Nullable
    public static SvnUrl resolveUrl(@NotNull PathNode node, @NotNull ClientContext client) {
        // Null when ConflictInfoReader finds no repository root for the node's file.
        return ConflictInfoReader.getRepositoryRoot(node.getLocation().getFile(), client);
    }
}
