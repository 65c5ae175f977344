package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Places a command's files relative to the root of their file system, for commands run outside any project. */
public final class DefaultCommandEnvironment implements CommandEnvironment {

    @Override
    @NotNull
    public WorkingPath createTarget(File file, NodeKindType nodeKindType) {
        File absolute = file.getAbsoluteFile();
        File top = absolute;
        while (top.getParentFile() != null) {
            top = top.getParentFile();
        }
        // Example: /home/u/wc/a.txt has the top /, so the path parsed is home/u/wc/a.txt.
        RepoPath path = RepoPath.parse(absolute.getPath().substring(top.getPath().length()));
        RepositoryLocation location = new RepositoryLocation(path, new RepositoryRoot(top, null));
        // DIR is a directory and FILE is not; any other kind asks the disk, which answers no for a
        // missing path.
        boolean directory = nodeKindType == NodeKindType.DIR || nodeKindType != NodeKindType.FILE && absolute.isDirectory();
        return WorkingPath.of(location, directory);
    }

    /** The target of a file that exists or whose kind is known; null for a missing file of unknown kind. */
    @Override
    @Nullable
    public WorkingPath findTarget(File file, NodeKindType nodeKindType) {
        boolean known = nodeKindType == NodeKindType.DIR || nodeKindType == NodeKindType.FILE || nodeKindType == NodeKindType.SYMLINK;
        return known || file.exists() ? createTarget(file, nodeKindType) : null;
    }
}
