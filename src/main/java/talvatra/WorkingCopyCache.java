package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the working copy root of local paths: the nearest directory that holds the administrative
 * directory. The root found for each directory is kept, so later lookups below it are cheap.
 */
public final class WorkingCopyCache implements WorkingCopyProvider {

    /** Directory to its working copy root; a directory in no working copy maps to itself under NONE. */
    private final Map roots = new HashMap();
    /**
     * Marks "no working copy" and is compared by identity; callers get null instead.
     */
    private static final File NONE = new File("");

    @Override
    @Nullable
    public synchronized File getWorkingCopyRoot(@NotNull File path) {
        File directory = path.getAbsoluteFile();
        if (!directory.isDirectory()) {
            // For a file, the search starts at its parent directory.
            directory = directory.getParentFile();
        }
        File root = NONE;
        File current = directory;
        while (current != null) {
            File known = (File) roots.get(current);
            // An earlier result for this directory or an ancestor ends the walk.
            if (known != null) {
                root = known;
                break;
            }
            // The nearest directory holding the administrative directory is the root.
            if (new File(current, AdminDirs.ADMIN_DIR_NAME).isDirectory()) {
                root = current;
                break;
            }
            current = current.getParentFile();
        }
        // Every directory walked through gets the same result, so later lookups below them stop at
        // once.
        for (File dir = directory; dir != null && dir != current; dir = dir.getParentFile()) {
            roots.put(dir, root);
        }
        // current is null only when the walk passed the top without a result.
        if (current != null) {
            roots.put(current, root);
        }
        return root == NONE ? null : root;
    }
}
