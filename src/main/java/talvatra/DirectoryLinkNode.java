package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory node that stands for an <code>svn:externals</code> definition of this directory's parent
 * or one of its ancestors. Without a link it is an intermediate directory on the way to a linked one.
 */
public final class DirectoryLinkNode extends DirectoryNode {

  private ChildEntry link;

  // --- Constructor ---

  protected DirectoryLinkNode(@NotNull DirectoryNode parent, @NotNull RepoPath path, @Nullable ChildEntry link) {
    super(parent, path);

    // This type is stored but never read, because getNodeType below derives it from the link.
    setNodeType(NodeType.ROOT);

    this.link = link;
  }


  // --- Getter ---

  @Override
  public synchronized NodeType getNodeType() {
    // A link marks the root of an externals target, and a null link marks an intermediate
    // directory.
    return link != null ? NodeType.ROOT : NodeType.INTERMEDIATE;
  }

  public synchronized void setLink(@Nullable ChildEntry link) {
    this.link = link;
  }

  /**
   * Return the externals entry this directory comes from.
   *
   * @return The externals entry, or <code>null</code> for an intermediate directory.
   */
  @Nullable
  public synchronized ChildEntry getLink() {
    return link;
  }
}
