package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Receives the working-copy nodes of a tree walk, parents before children; returns false to stop the walk. */
public interface NodeInserter {

    /**
     * Inserts a node with its symbolic links and entries under the node of its parent (null for the root).
     *
     * @return whether the walk goes on.
     */
    boolean insertNode(@NotNull PathNode node, @NotNull List symLinks, @NotNull List entries, @Nullable PathNode parentNode);
}
