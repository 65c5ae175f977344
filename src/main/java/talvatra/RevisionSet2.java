/*
 * Read-only holder of source, target and working SvnUrl values; SelectionWatcherTask reads the
 * source and working ones.
 */
package talvatra;

public class RevisionSet2 {
    private SvnUrl sourceRevision;
    private SvnUrl targetRevision;
    private SvnUrl workingRevision;

    public SvnUrl getSourceRevision() {
        return this.sourceRevision;
    }

    public SvnUrl getTargetRevision() {
        return this.targetRevision;
    }

    public SvnUrl getWorkingRevision() {
        return this.workingRevision;
    }
}
