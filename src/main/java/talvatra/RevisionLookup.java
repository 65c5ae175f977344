package talvatra;

import org.jetbrains.annotations.NotNull;

/** Looks up revisions of repository URLs. */
public final class RevisionLookup {

    private RevisionLookup() {
    }

    /** The newest revision of the repository the URL is in, that is the revision HEAD stands for now. */
    public static long latestRevision(@NotNull SvnUrl url, @NotNull RevisionSource source) {
        // This is only a snapshot: a later commit can move HEAD right after it returns.
        return RepositoryInfo.getHeadRevision(url, source);
    }
}
