/*
 * Immutable record of one copy: its source path, its target path and a revision that is held as a
 * Long and so may be null.
 */
package talvatra;

final class CopyInfo {

  private final RepoPath source;
  private final RepoPath target;
  private final Long revision;

  public CopyInfo(RepoPath source, RepoPath target, Long revision) {
    this.source = source;
    this.target = target;
    this.revision = revision;
  }

  public RepoPath getSource() {
    return source;
  }

  public RepoPath getTarget() {
    return target;
  }

  public Long getRevision() {
    return revision;
  }
}
