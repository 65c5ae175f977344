package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Names of local paths as a project shows them. */
public final class PathNames {

    private PathNames() {
    }

    /**
     * The path of file below root, with "/" between its parts, such as "modules/core"; the file's
     * own name when it is root itself or lies outside it; null for a file without a name.
     */
    @Nullable
    public static String relativeName(@NotNull File file, @NotNull File root) {
        File absoluteRoot = root.getAbsoluteFile();
        StringBuilder name = new StringBuilder();
        // Climbs from the absolute file up through its parents; getParentFile returns null above
        // the top of the file system, which ends the climb.
        for (File current = file.getAbsoluteFile(); current != null; current = current.getParentFile()) {
            if (current.equals(absoluteRoot)) {
                // An empty name means the file is the root, so its own name is used, or null when
                // that is empty.
                return name.length() > 0 ? name.toString() : emptyToNull(file.getName());
            }
            // Each level is put in front: for root "/p" and file "/p/modules/core", "core" becomes
            // "modules/core".
            name.insert(0, name.length() > 0 ? current.getName() + "/" : current.getName());
        }
        // The climb never met the root, so the file lies outside it.
        return emptyToNull(file.getName());
    }

    @Nullable
    private static String emptyToNull(@NotNull String name) {
        return name.isEmpty() ? null : name;
    }
}
