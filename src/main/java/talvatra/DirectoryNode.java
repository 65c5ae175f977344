package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory node of the repository tree, holding its subdirectory and file nodes.
 * <p/>
 * Implementation is thread-safe.
 */
public class DirectoryNode extends RepoNode implements TreeDirectory {
  /**
   * Registers the new node with its parent under the parent's lock. The parent must not be null,
   * so the root is never made through this method.
   */
  public static DirectoryNode create(DirectoryNode parent, RepoPath path) {
    DirectoryNode node = new DirectoryNode(parent, path);
    synchronized (parent) {
      parent.addSubdirectory(node);
    }
    return node;
  }

  // Our subdirectories, whether this node is sorted or not
  private final List subdirectories;

  // Our files, (sorted later too)
  private final List files;

  // The entries found in the svn:externals property
  private final List entries;

  // True if scanning revealed we have properties
  private boolean hasProps;

  private boolean expanded;

  // True if this node is sorted
  private boolean sorted;

  // The node type
  private NodeType nodeType;

  // --- Constructor ---

  protected DirectoryNode(DirectoryNode parent, RepoPath path) {
    super(parent, path);

    this.subdirectories = new ArrayList();
    this.files = new ArrayList();
    this.entries = new ArrayList();
  }

  @Override
  public synchronized String toString() {
    return getPath2().toString();
  }

  // --- Getter ---

  /**
   * Return our subdirectories.
   *
   * @return Subdirectory nodes.
   */
  @Override
  @NotNull
  public final synchronized List getSubdirectories() {
    // Returns a copy taken under the lock, so callers can iterate or remove children while other
    // threads change this node.
    return new ArrayList(subdirectories);
  }

  /**
   * Return our files.
   *
   * @return File nodes.
   */
  @Override
  @NotNull
  public final synchronized List getFiles() {
    return new ArrayList(files);
  }

  /**
   * Return the directory name.
   *
   * @return The node name.
   */
  @Override
  @NotNull
  public final synchronized String getName() {
    return getPath().getName();
  }

  @Override
  public synchronized SvnUrl getInfo() {
    // Delegates to the parent; only the root overrides it. A node without a parent that doesn't
    // override this fails here.
    return getParent().getInfo();
  }

  public final synchronized RepoPath getPath2() {
    return getPath();
  }

  /**
   * Return <code>true</code> if this node is sorted.
   *
   * @return <code>true</code> if sorted, <code>false</code> otherwise.
   */
  public synchronized boolean isSorted() {
    return sorted;
  }

  public synchronized NodeType getNodeType() {
    return nodeType;
  }

  // --- Setter ---

  public final synchronized void setNodeType(NodeType nodeType) {
    this.nodeType = nodeType;
  }

  public final synchronized boolean isExpanded() {
    return expanded;
  }

  public final synchronized void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  // --- Node manipulation ---

  /**
   * Sort this directory node.
   * The sub directories and files are not sorted recursively.
   */
  public final synchronized void sort() {
    sorted = true;
    // Sorts in place. Both lists stay sorted only until the next add, so scanning calls this again
    // after each update.
    Collections.sort(subdirectories, NodeComparators.getInstance());
    Collections.sort(files, NodeComparators.getInstance());
  }

  /**
   * Check if the given node is a sub directory of this node.
   * This check is done reference based.
   *
   * @param subdirectory Possible sub directory.
   * @return <code>true</code> if this node contains the given subdirectory, <code>false</code> otherwise.
   */
  public final synchronized boolean hasSubdirectory(DirectoryNode subdirectory) {
    // Uses list equality, which is reference based unless the node classes override equals.
    return subdirectories.contains(subdirectory);
  }

  /**
   * Removes the given file node.
   *
   * @param file The file node to remove
   */
  final synchronized void removeFile(FileNode file) {
    // Removing a file that isn't a child is a failed precondition, not a silent no-op.
    Preconditions.check(files.remove(file));
  }

  /**
   * Removes the given subdirectory.
   *
   * @param subdirectory The subdirectory to remove
   */
  final synchronized void removeSubdirectory(DirectoryNode subdirectory) {
    // Removing a subdirectory that isn't a child is a failed precondition, so stale maps must hold
    // only current children.
    Preconditions.check(subdirectories.remove(subdirectory));
  }

  final synchronized void addFile(@NotNull FileNode fileNode) {
     files.add(fileNode);
  }

  /**
   * Replaces all entries, wrapping each one so it resolves against this directory. An empty
   * collection clears them.
   */
  final synchronized void setEntries(@NotNull Collection entries) {
    this.entries.clear();
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      ExternalsEntry externalsEntry = (ExternalsEntry) iterator.next();
      this.entries.add(new ChildEntry(this, externalsEntry));
    }
  }

  public synchronized List getEntries() {
    return new ArrayList(entries);
  }

  public synchronized void setHasProps(boolean hasProps) {
    this.hasProps = hasProps;
  }

  /**
   * Return <code>true</code> if this node has properties.
   * Directories without properties must not be scanned for <code>svn:externals</code> properties.
   *
   * @return <code>true</code> if this node has properties, <code>false</code> otherwise.
   */
  public synchronized boolean hasProps() {
    return hasProps;
  }

  public synchronized DirectoryLinkNode addLinkedDirectory(@NotNull RepoPath path, @Nullable ChildEntry link) {
    DirectoryLinkNode node = new DirectoryLinkNode(this, path, link);
    addSubdirectory(node);
    return node;
  }

  /**
   * Unsynchronized. Callers must hold this node's lock, as create and addLinkedDirectory do.
   */
  private void addSubdirectory(@NotNull DirectoryNode subdirectory) {
    subdirectories.add(subdirectory);
  }

}
