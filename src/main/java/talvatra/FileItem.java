package talvatra;

import org.jetbrains.annotations.Nullable;

/** A file or directory item of a project's change-set tree, standing on a working-copy node. */
public interface FileItem extends ChangeSetItem {

    /** The working-copy node the item shows; null when the node is gone. */
    @Nullable
    PathNode getNode();
}
