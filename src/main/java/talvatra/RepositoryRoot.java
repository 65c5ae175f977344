/*
 * Identifies a repository root by an absolute directory path with forward slashes and an optional
 * display label. Equality and hashing use only the path, so two roots that differ only in label
 * are equal. toFile maps a RepoPath to a local file beneath the root path, or reads it as a full
 * path when the root path is empty.
 */
package talvatra;

import java.io.File;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RepositoryRoot {

    /**
     * Has an empty path and no label, so toFile reads RepoPaths as file-system paths.
     */
    public static final RepositoryRoot EMPTY = new RepositoryRoot("", null);
    private static final Logger fileLogger = LoggerFactory.getLogger("talvatra.file");

    public static RepositoryRoot rootOf(final RepositoryLocation location) {
        return location.getRoot();
    }

    private final String rootPath;
    private final String label; // may be null

    public RepositoryRoot(final File file, @Nullable final String label) {
        // A null file gives an empty path, the same as EMPTY. Otherwise the file is canonicalized
        // and its separators become '/', so C:\repo becomes C:/repo.
        this((file != null ? FileUtils.toCanonicalFile(file, fileLogger).getAbsolutePath().replace(File.separatorChar, '/') : ""), label);
    }

    /**
     * @param path Path to directory
     * @param label Name of the current Repository root
     */
    private RepositoryRoot(@NotNull final String path, @Nullable final String label) {
        rootPath = path;
        this.label = label;
    }

    @Override
    public boolean equals(final Object obj) {
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        final RepositoryRoot other= (RepositoryRoot) obj;
        return Objects.equals(this.rootPath, other.rootPath);
    }

    @Override
    public int hashCode() {
        return (rootPath != null ? rootPath.hashCode() : 0);
    }

    @Override
    @Nullable
    public String toString() {
        // The label takes precedence over the path.
        if (label != null) {
            return label;
        }
        if (rootPath != null) {
            return rootPath;
        }
        return null;
    }

    public String getRootPath() { return rootPath; }

    public String getLabel() { return label; }

    /**
     * @param target Target to be converted into a file
     * @return File on the local file system.
     */
    File toFile(final RepoPath target) {
        // Empty root: the RepoPath minus its first character is used as is when absolute. On
        // Windows a bare drive such as "C:" gets a trailing slash so that it names the drive root.
        // Otherwise the full path string is used.
        if (rootPath.length() == 0) {
            final String path= target.asString().substring(1);
            final File alpha = new File(path);
            if (alpha.isAbsolute()) {
                return alpha;
            }

            if (Platform.isWindows()) {
                if (path.endsWith(":")) {
                    return new File(path + '/');
                }
            }
            return new File(target.asString());
        }

        // RepoPath.ROOT maps to the root directory itself, and any other path is joined beneath
        // it.
        if (target.equals(RepoPath.ROOT)) {
            return new File(rootPath);
        }

        return new File(rootPath, target.asString());
    }
}
