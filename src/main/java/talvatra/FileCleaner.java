package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Removes temporary files the program wrote, such as exports made for a single use. Only files in
 * the temporary directory are removed; any other file is the user's and stays. A file that cannot
 * be deleted yet, such as one still open, is retried by the next cleanup pass.
 */
public final class FileCleaner {

    private static final File TEMP_DIR = new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile();

    /** Files waiting for deletion, with the kind of change that made them obsolete. */
    private static final Map pending = new LinkedHashMap();

    private FileCleaner() {
    }

    /** Deletes the temporary file, or directory with its contents; on failure it waits for the next cleanup. */
    public static void delete(File file, ChangeKind4 kind) {
        if (!isTemporary(file)) {
            return;
        }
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

    private static boolean isTemporary(File file) {
        for (File f = file.getAbsoluteFile().getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(TEMP_DIR)) {
                return true;
            }
        }
        return false;
    }
}
