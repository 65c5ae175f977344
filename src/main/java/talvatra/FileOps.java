package talvatra;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

/** File-system helpers: normalised paths and recursive deletion. */
public final class FileOps {

    private FileOps() {
    }

    /** The path with "." and ".." parts resolved and no trailing separator, its case kept. */
    @NotNull
    public static String normalize(@NotNull String path) {
        return Paths.get(path).normalize().toString();
    }

    /**
     * Deletes the file, or the directory with everything in it; a symbolic link is deleted, not
     * followed. False when something could not be deleted; what could be is gone then.
     */
    public static boolean deleteRecursively(@NotNull File file) {
        boolean deleted = true;
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleted &= deleteRecursively(child);
                }
            }
        }
        return file.delete() && deleted;
    }
}
