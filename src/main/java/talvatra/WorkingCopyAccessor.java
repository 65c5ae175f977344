/*
 * Reads stored file and directory states by relative path (either getter may return null), saves
 * them back, and resolves a path's SyncContext.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

interface WorkingCopyAccessor {

    @Nullable
    Entry getFileState(RepoPath relativePath, boolean copyState);

    @Nullable
    PathNode getDirState(RepoPath relativePath, boolean copyState);

    SyncContext getContext(RepoPath path);

    void saveFileState(Entry actualEntry);

    void saveDirState(PathNode nodeState);
}
