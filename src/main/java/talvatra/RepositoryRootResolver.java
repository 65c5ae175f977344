/*
 * Finds the working-copy root for files and caches it per path, so later lookups in the same tree
 * skip the client call.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RepositoryRootResolver {

    private final ClientContext context;
    private final Map rootCache;

    public RepositoryRootResolver(ClientContext context) {
        this.context = context;
        this.rootCache = new HashMap();
    }

    public File resolveRepositoryRoot(File file) {
        File cursor = file.isFile() ? file.getParentFile() : file;
        File cachedRoot = (File) rootCache.get(cursor);
        if (cachedRoot != null) {
            rootCache.put(file, cachedRoot);
            return cachedRoot;
        }
        File result = WorkingCopyStatus.requireWcRoot(file, context);
        // Caches the root for the file and for each ancestor below the root, stopping at the first
        // ancestor already mapped to the same root. A different cached root throws
        // ConflictException. The root itself is never stored as a key.
        cursor = file;
        while (cursor != null && !cursor.equals(result)) {
            File root = (File) rootCache.get(cursor);
            if (root == null) {
                rootCache.put(cursor, result);
                cursor = cursor.getParentFile();
            } else if (!root.equals(result)) {
                throw new ConflictException("Root for " + file + " is not unique/has changed during evaluation (" + result + ", " + root + ")");
            } else {
                break;
            }
        }
        return result;
    }

}
