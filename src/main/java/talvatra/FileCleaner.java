package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Deletes files that are no longer needed; what cannot be deleted at once is retried by the next cleanup pass. */
public final class FileCleaner {

    private static final Map pending = new LinkedHashMap();

    private FileCleaner() {
    }

    /** Deletes the file, or the directory with its contents; on failure it waits, with its kind, for the next cleanup. */
    public static void delete(File file, ChangeKind4 kind) {
        synchronized (pending) {
            pending.put(file, kind);
        }
        if (!file.exists() || FileOps.deleteRecursively(file)) {
            synchronized (pending) {
                pending.remove(file);
            }
        }
    }

    /** Retries every deletion that failed so far and forgets the files that are gone. */
    public static void cleanup() {
        synchronized (pending) {
            for (Iterator it = pending.keySet().iterator(); it.hasNext(); ) {
                File file = (File) it.next();
                if (!file.exists() || FileOps.deleteRecursively(file)) {
                    it.remove();
                }
            }
        }
    }
}
