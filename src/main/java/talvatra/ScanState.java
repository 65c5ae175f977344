package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** What one status scan was asked for and what it has reported so far; paths are compared without case on a case-insensitive file system. */
final class ScanState {
    /**
     * Stored normalized, so lookups compare normalized forms on both sides.
     */
    private final List requested = new ArrayList();
    private final Set seen = new HashSet();
    private final boolean caseSensitive;

    /** @param requested the requested paths with their reach (PathEntry or ChangeRecord), relative to the scanned directory */
    ScanState(@NotNull List requested, boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        for (Iterator it = requested.iterator(); it.hasNext(); ) {
            Object entry = it.next();
            // Entries must be PathEntry or ChangeRecord; any other type fails with a
            // ClassCastException.
            PathEntry change = entry instanceof PathEntry ? (PathEntry) entry
                    : new PathEntry(((ChangeRecord) entry).getPath(), ((ChangeRecord) entry).getReach());
            this.requested.add(new PathEntry(normalize(change.getPath()), change.getKind()));
        }
    }

    /** Whether the path lies within the reach of a requested path. */
    public boolean isRequested(@NotNull RepoPath path, boolean isFile) {
        RepoPath key = normalize(path);
        // Returns on the first match; an empty request list matches nothing.
        for (Iterator it = requested.iterator(); it.hasNext(); ) {
            if (PathEntry.matches((PathEntry) it.next(), key, isFile)) {
                return true;
            }
        }
        return false;
    }

    /** Notes that the scan reported a status for the path. */
    public void markSeen(@NotNull RepoPath path) {
        seen.add(normalize(path));
    }

    public boolean isSeen(@NotNull RepoPath path) {
        return seen.contains(normalize(path));
    }

    @NotNull
    private RepoPath normalize(@NotNull RepoPath path) {
        // Lowercases with the default locale, e.g. "Src/A.txt" and "src/a.TXT" both become
        // "src/a.txt".
        return caseSensitive ? path : RepoPath.parse(path.asString().toLowerCase());
    }
}
