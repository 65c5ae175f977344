package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Removes files the program wrote that are no longer wanted, such as exports made for a single use.
 * A file that cannot be deleted yet, such as one still open, is retried by the next cleanup pass.
 */
public final class FileCleaner {

    /** Files waiting for deletion, with the kind of change that made them obsolete. */
    private static final Map pending = new LinkedHashMap();

    private FileCleaner() {
    }

    /** Deletes the file, or directory with its contents; on failure it waits for the next cleanup. */
    public static void delete(File file, ChangeKind4 kind) {
        // Every use of the map holds its lock, as a LinkedHashMap is not synchronized.
        synchronized (pending) {
            // Queued before the attempt, so a failed delete is already waiting for cleanup.
            pending.put(file, kind);
        }
        // A file that is already gone counts as deleted.
        if (!file.exists() || FileOps.deleteRecursively(file)) {
            synchronized (pending) {
                pending.remove(file);
            }
        }
    }

    /** Retries every deletion that failed so far and forgets the files that are gone. */
    public static void cleanup() {
        synchronized (pending) {
            // Files are retried in the order they were first queued; queueing the same file again
            // keeps its place.
            for (Iterator it = pending.keySet().iterator(); it.hasNext(); ) {
                File file = (File) it.next();
                if (!file.exists() || FileOps.deleteRecursively(file)) {
                    it.remove();
                }
            }
        }
    }
}
