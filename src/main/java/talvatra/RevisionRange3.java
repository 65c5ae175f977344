/*
 * Holds a path, start and end revisions and an SvnUrl; only the start revision and the decoded URL
 * text are readable, with -1 and null standing for absent values.
 */
package talvatra;

public class RevisionRange3 {
  private final RepoPath path;
  private final Long startRevision;
  private final Long endRevision;
  private final SvnUrl logEntry;

  public RevisionRange3(RepoPath path, Long startRevision, Long endRevision, SvnUrl logEntry) {
    this.path = path;
    this.startRevision = startRevision;
    this.endRevision = endRevision;
    this.logEntry = logEntry;
  }

  public long getStartRevision() {
    return this.startRevision != null ? this.startRevision.longValue() : -1;
  }

  public String getMessage() {
    return this.logEntry != null ? this.logEntry.toDecodedString() : null;
  }

}
