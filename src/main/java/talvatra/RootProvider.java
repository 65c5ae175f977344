package talvatra;

import org.jetbrains.annotations.Nullable;

/** Holds the root directory of a working copy's tree, which is replaced when the tree is rebuilt. */
public interface RootProvider {

    /**
     * Null while there is no tree. A rebuild replaces the root, so fetch it again rather than
     * keeping an old one.
     */
    @Nullable
    DirectoryNode3 getRoot();
}
