package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root node of the repository tree.
 * <p>
 * Implementation is thread-safe.
 */
public final class RevisionRootNode extends DirectoryNode {

  /**
   * The root has no parent and stays at RepoPath.ROOT.
   */
  public static RevisionRootNode create(SvnUrl url, ChangeListener changeListener) {
    return new RevisionRootNode(url, changeListener);
  }

  private final ChangeListener listener;

  // The URL and scanning URL of this tree
  private SvnUrl info;
  private SvnUrl scanInfo;

  // The fixed revision, or null for the HEAD revision
  private Long revision;

  // The status message of the last scan, or null
  private String filter;

  // --- Constructor ---

  private RevisionRootNode(@NotNull SvnUrl info, @NotNull ChangeListener changeListener) {
    super(null, RepoPath.ROOT);

    // The root is always checked for svn:externals
    setHasProps(true);

    this.info = info;
    this.listener = changeListener;
  }

  // --- Getter ---

  @Override
  public synchronized SvnUrl getInfo() {
    return info;
  }

  public synchronized void setInfo(SvnUrl info) {
    this.info = info;
  }

  /**
   * Return the revision on which the tree is based.
   *
   * @return The fixed revision, or <code>null</code> if the HEAD revision is used.
   */
  public synchronized Long getRevision2() {
    return revision;
  }

  /**
   * The listener is called outside the lock so it can't deadlock against this node, and it fires
   * even when the value is unchanged.
   */
  public void setRevision(@Nullable Long revision) {
    synchronized (this) {
      this.revision = revision;
    }
    listener.onChange();
  }

  /**
   * Return the status message of the last scan.
   *
   * @return The message or null if nothing is set
   */
  public synchronized String getFilter() {
    return filter;
  }

  /**
   * Only a real change notifies the listener, and it does so outside the lock.
   */
  public void setFilter(@Nullable String filter) {
    synchronized (this) {
      if (Objects.equals(this.filter, filter))
        return;
      this.filter = filter;
    }
    listener.onChange();
  }

  public synchronized SvnUrl getScanInfo() {
    return scanInfo;
  }

  public synchronized void setScanInfo(SvnUrl scanInfo) {
    this.scanInfo = scanInfo;
  }
}
