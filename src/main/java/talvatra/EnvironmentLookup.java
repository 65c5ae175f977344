package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the environment that places a command's files for a working copy root. */
public final class EnvironmentLookup {

    /**
     * Files outside the root are placed by this shared default environment, so their path is taken
     * from their file system's root.
     */
    private static final CommandEnvironment OUTSIDE = new DefaultCommandEnvironment();

    private EnvironmentLookup() {
    }

    /**
     * The environment placing files relative to the root: a file below it gets its path there, a
     * file outside it is placed relative to the root of its file system.
     */
    @NotNull
    public static CommandEnvironment forRoot(@NotNull RepositoryRoot root) {
        return new CommandEnvironment() {
            @Override
            @NotNull
            public WorkingPath createTarget(File file, NodeKindType nodeKindType) {
                // A null relative path means the file is not below the root.
                RepoPath path = PathUtil.getRelativePath(new File(root.getRootPath()), file.getAbsoluteFile());
                if (path == null) {
                    return OUTSIDE.createTarget(file, nodeKindType);
                }
                // A declared DIR or FILE decides. Any other kind, such as SYMLINK or null, falls
                // back to asking the file system.
                boolean directory = nodeKindType == NodeKindType.DIR || nodeKindType != NodeKindType.FILE && file.isDirectory();
                return WorkingPath.of(new RepositoryLocation(path, root), directory);
            }

            @Override
            @Nullable
            public WorkingPath findTarget(File file, NodeKindType nodeKindType) {
                boolean known = nodeKindType == NodeKindType.DIR || nodeKindType == NodeKindType.FILE || nodeKindType == NodeKindType.SYMLINK;
                // A file of unknown kind that does not exist gets no target, so null is returned
                // instead of a guess.
                return known || file.exists() ? createTarget(file, nodeKindType) : null;
            }
        };
    }
}
