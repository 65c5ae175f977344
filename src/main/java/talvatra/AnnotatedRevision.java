package talvatra;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/** A revision an annotated line comes from, with its log data. */
public interface AnnotatedRevision {

    /**
     * True when the revision is not known, for lines whose origin could not be found.
     */
    boolean isMissing();

    /**
     * Each log field may be null on its own; formatters check each one separately.
     */
    @Nullable
    Long getRevision();

    /**
     * The file's path in the repository at that revision.
     */
    @Nullable
    RepoPath getContext();

    @Nullable
    String getAuthor();

    @Nullable
    Date getDate();

    @Nullable
    String getMessage();
}
