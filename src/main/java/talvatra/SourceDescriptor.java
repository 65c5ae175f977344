/*
 * Holder for one merge source's file, change kind, source, left and right URLs, and its missing
 * and copied flags. The constructor sets all of them, and only getters are provided.
 * MergeSourceModel reads these values to choose its primary path and to decide whether both sides
 * are present.
 */
package talvatra;

public class SourceDescriptor {
    private Revision2 file;
    private boolean missing;
    private RepoPath sourceUrl;
    private ChangeKind5 changeKind;
    private RepoPath leftUrl;
    private RepoPath rightUrl;
    private boolean copied;

    /**
     * Arguments are stored as given, without null checks.
     */
    public SourceDescriptor(Revision2 file, boolean missing, RepoPath sourceUrl, ChangeKind5 changeKind, RepoPath leftUrl, RepoPath rightUrl, boolean copied) {
        this.file = file;
        this.missing = missing;
        this.sourceUrl = sourceUrl;
        this.changeKind = changeKind;
        this.leftUrl = leftUrl;
        this.rightUrl = rightUrl;
        this.copied = copied;
    }

    public Revision2 getFile() {
        return this.file;
    }

    public RepoPath getSourceUrl() {
        return this.sourceUrl;
    }

    public ChangeKind5 getChangeKind() {
        return this.changeKind;
    }

    public RepoPath getLeftUrl() {
        return this.leftUrl;
    }

    public RepoPath getRightUrl() {
        return this.rightUrl;
    }

    public boolean isCopied() {
        return this.copied;
    }

    public boolean isMissing() {
        return this.missing;
    }
}
