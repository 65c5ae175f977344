package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** Answers which paths a set of scan requests (paths with their reach) covers. */
public final class PathIndex {
    private final RevisionSet requests = new RevisionSet();
    /**
     * Set once; chooses which lookup contains uses.
     */
    private final boolean exactOnly;

    /**
     * @param requests  the requests: path changes, path entries or change records
     * @param exactOnly whether only the requested paths themselves count, ignoring how far each reaches
     */
    public PathIndex(@NotNull Collection requests, boolean exactOnly) {
        this.requests.addAll(requests);
        this.exactOnly = exactOnly;
    }

    /** Whether a request names the path, or (unless exact only) reaches it from an ancestor. */
    public boolean contains(@NotNull RepoPath path, boolean isFile) {
        // isFile is passed only to the reach-based lookup; the exact lookup ignores it.
        return exactOnly ? requests.contains(path) : requests.contains(path, isFile);
    }
}
