package talvatra;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/** File-system helpers: normalised paths, recursive deletion, and the program's own file changes passed on to the windows that show file status. */
public final class FileOps {

    /** Files the program wrote or deleted since the last refresh, with the kind of change. */
    private static final Map changedFiles = new LinkedHashMap();
    /** Told of each changed file (or directory of a deleted one) on refresh. */
    private static final List listeners = new CopyOnWriteArrayList();

    private FileOps() {
    }

    /** The path with "." and ".." parts resolved and no trailing separator, its case kept. */
    @NotNull
    public static String normalize(@NotNull String path) {
        // Not made absolute: "a/./b/../c/" gives "a/c" with the platform's separator.
        return Paths.get(path).normalize().toString();
    }

    /**
     * Deletes the file, or the directory with everything in it; a symbolic link is deleted, not
     * followed. False when something could not be deleted; what could be is gone then.
     */
    public static boolean deleteRecursively(@NotNull File file) {
        boolean deleted = true;
        // A link to a directory is deleted itself; the files of its target stay.
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            // null when the directory cannot be listed; its delete below then fails if it has
            // content.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A failure does not stop the loop; the other children are still deleted.
                    deleted &= deleteRecursively(child);
                }
            }
        }
        return file.delete() && deleted;
    }

    /** Records that the program changed the file (CHANGED or DELETED); the next refresh passes it on. */
    public static void setState(@NotNull File file, @NotNull ChangeKind4 kind) {
        synchronized (changedFiles) {
            // A second change of the same file replaces its kind but keeps its first position in
            // the order.
            changedFiles.put(file, kind);
        }
    }

    /** Passes the recorded files to the listeners, a deleted file as its directory, and forgets them. */
    public static void refresh() {
        Map files;
        synchronized (changedFiles) {
            // Copied and cleared under the lock, so listeners run outside it and changes recorded
            // meanwhile wait for the next refresh.
            files = new LinkedHashMap(changedFiles);
            changedFiles.clear();
        }
        for (Iterator it = files.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            File file = (File) entry.getKey();
            // A deleted file is reported as its parent directory, which still exists; a file
            // without a parent is reported itself.
            File target = entry.getValue() == ChangeKind4.DELETED && file.getParentFile() != null ? file.getParentFile() : file;
            // The copy-on-write list lets listeners add or remove listeners during a refresh; an
            // added one is not told until the next refresh.
            for (Iterator listener = listeners.iterator(); listener.hasNext(); ) {
                ((Consumer) listener.next()).accept(target);
            }
        }
    }

    /** The listener is told of the files each refresh passes on, until it is removed. */
    public static void addListener(@NotNull Consumer listener) {
        listeners.add(listener);
    }

    public static void removeListener(@NotNull Consumer listener) {
        listeners.remove(listener);
    }
}
