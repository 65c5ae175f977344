/*
 * Bridges a working-copy walk to a NodeResolver. File and directory lookups go to the resolver,
 * and the last result of each is remembered; saved states are passed to the resolver only when
 * they are not that same object. Every saved path is recorded as a directory or file path.
 * getContext records the paths it hands out, so saveDirState can require that a non-root node's
 * path came through it first.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class EditDriver implements WorkingCopyAccessor {

    private final Set dirPaths;
    private final Set filePaths;

    private final Set seenPaths;  // Set (RepoPath)

    private final NodeResolver builder;
    private final NodeFactory nodeFactory;

    private Entry lastFile;
    private PathNode lastDir;

    /**
     * @param builder Must be not-null
     */
    public EditDriver(@NotNull NodeResolver builder, NodeFactory nodeFactory) {
        this.dirPaths = new HashSet();
        this.filePaths = new HashSet();
        this.seenPaths = new HashSet();
        this.builder = builder;
        this.nodeFactory = nodeFactory;
    }

    @Override
    @Nullable
    public Entry getFileState(RepoPath filePath, boolean relative) {
        if (!relative) {
            // Absolute paths are made relative to the resolver's root before the lookup.
            filePath = filePath.relativeTo(builder.getRootPath());
            if (filePath == null) {
                // It's not under root
                return null;
            }
        }
        lastFile = builder.findFile(filePath);
        return lastFile;
    }

    @Override
    @Nullable
    public PathNode getDirState(RepoPath absPath, boolean relative) {
        // Unlike getFileState, this passes the relative flag straight to findDir.
        lastDir = builder.findDir(absPath, relative);
        return lastDir;
    }

    @Override
    public NodeContext getContext(RepoPath absPath) {
        Preconditions.check(builder.getRootPath().startsWith(absPath));
        seenPaths.add(absPath);
        // The node is looked up as an absolute path with the cache turned off.
        DirectoryNode3 node = builder.findNode(absPath, false, false);
        // The root node reuses its own context; ancestors above it get a freshly built NodeContext.
        if (node != null && node.isRoot()) {
            return node.getContext();
        }
        else {
            WorkingCopyModel copyModel = builder.getRootNode().getContext().getModel();
            WcStatus wcStatus = nodeFactory.createEntry(copyModel.getFileFor(absPath), absPath);
            return new NodeContext(absPath, copyModel, wcStatus);
        }
    }

    @Override
    public void saveFileState(Entry e) {
        // This is an identity test: the object last returned by getFileState is unchanged and is
        // not re-added. Any other instance goes to addFile, which still skips equal entries.
        if (e != lastFile) {
            builder.addFile(e);
        }
        recordPath(e.getPath(), false);
    }

    @Override
    public void saveDirState(PathNode node) {
        Preconditions.check(node.getPart() == builder.getRootNode().getContext() || seenPaths.contains(node.getPath()));
        if (node != lastDir) {
            builder.addDir(node);
        }
        // The path is recorded even when the node was not passed to the resolver.
        recordPath(node.getPath(), true);
    }

    public Set getDirPaths() {
        return Collections.unmodifiableSet(dirPaths);
    }

    public Set getFilePaths() {
        return Collections.unmodifiableSet(filePaths);
    }

    private void recordPath(RepoPath path, boolean isDir) {
        (isDir ? dirPaths : filePaths).add(path);
    }
}
