package talvatra;

/**
 * Base of tree nodes. Parent and path are fixed at construction, and only the two revision fields
 * change afterwards.
 */
public abstract class RepoNode implements TreeChild {

  // The parent directory, may be null for the root
  private final DirectoryNode parent;

  // The path relative to the repository root
  private final RepoPath path;

  // The revision this node was last changed.
  private long lastChangedRevision;

  // The revision at which this node was last scanned
  private long revision;

  /**
   * The repository URL the path is appended to.
   */
  protected abstract SvnUrl getInfo();

  // --- Constructor ---

  protected RepoNode(DirectoryNode parent, RepoPath path) {
    this.parent = parent;
    this.path = path;
  }

  // --- Getter ---

  @Override
  public final DirectoryNode getParent() {
    return parent;
  }

  public final RepoPath getPath() {
    return path;
  }

  public final long getLastChangedRevision() {
    return lastChangedRevision;
  }

  /**
   * Set the last changed revision.
   *
   * @param lastChangedRevision The revision number.
   */
  public final void setLastChangedRevision(long lastChangedRevision) {
    this.lastChangedRevision = lastChangedRevision;
  }

  /**
   * Return the revision at which this node was last scanned.
   *
   * @return The scanning revision.
   */
  public long getRevision() {
    return revision;
  }

  /**
   *
   * @param revision The revision of this
   */
  public void setRevision(long revision) {
    this.revision = revision;
  }

  /**
   * Return the full info of this node.
   * The full info is a combination of the repository URL and the repository-relative path.
   *
   * @return The complete URL.
   */
  public final SvnUrl getFullInfo() {
    // Appends the relative path to the repository URL. For example, a URL ending in /repo plus
    // path trunk/a gives /repo/trunk/a.
    return getInfo().appendPath(path);
  }
}
