package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The files of a working-copy directory for an export, gathered before the export runs: each file
 * and directory below it, with the ones Subversion ignores marked so that the export can leave
 * them out.
 */
final class DeleteEntryProvider implements EntryProvider {

    /**
     * Both collections keep whatever add was given and are guarded by this object's lock.
     */
    private final List files = new ArrayList();
    private final Set ignored = new HashSet();

    /** Adds a file or directory; an ignored one is listed only when its kind is asked for. */
    synchronized void add(@NotNull File file, boolean isIgnored) {
        files.add(file);
        if (isIgnored) {
            ignored.add(file);
        }
    }

    @Override
    public synchronized List listEntries(boolean includeIgnoredFiles, boolean includeIgnoredDirectories) {
        List result = new ArrayList();
        for (Object object : files) {
            File file = (File) object;
            // An ignored entry is kept only if the flag for its kind is set; whether it is a
            // directory is checked on disk at listing time. Entries that are not ignored always
            // pass.
            if (ignored.contains(file) && !(file.isDirectory() ? includeIgnoredDirectories : includeIgnoredFiles)) {
                continue;
            }
            result.add(file);
        }
        return result;
    }
}
