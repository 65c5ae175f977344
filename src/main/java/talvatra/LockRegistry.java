package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the files whose locks were just taken for editing, and on finish makes each of them
 * writable, since a file with svn:needs-lock stays read-only until its lock is held.
 */
public final class LockRegistry {

    /** Files registered since the last finish, with the depth their lock was taken at. */
    private static final Map pending = new LinkedHashMap();

    private LockRegistry() {
    }

    /** Notes a file whose lock is now held; nothing changes on disk until finish. */
    public static void register(File file, ChangeKind4 depth) {
        // register and finish share this lock; registering a file twice keeps its first place but
        // the newer depth.
        synchronized (pending) {
            pending.put(file, depth);
        }
    }

    /** Makes every registered file that still exists writable, then forgets them all. */
    public static void finish() {
        synchronized (pending) {
            for (Iterator it = pending.keySet().iterator(); it.hasNext(); ) {
                File file = (File) it.next();
                // Directories, missing files and files already writable are left alone, yet they
                // are still forgotten below.
                if (file.isFile() && !file.canWrite()) {
                    file.setWritable(true);
                }
                it.remove();
            }
        }
    }
}
