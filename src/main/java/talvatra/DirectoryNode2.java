/*
 * Directory node holding lists of subdirectories and files, which the factory methods fill. The
 * getters sort the lists by NodeOrdering while the sorted flag is false and return read-only
 * views.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a directory
 */
public final class DirectoryNode2 extends DiffNode implements DiffDirectory {

  /**
   * The root has no parent and takes the root path.
   */
  public static DirectoryNode2 createRoot() {
    return new DirectoryNode2(null, RepoPath.ROOT);
  }

  public static DirectoryNode2 createChild(DirectoryNode2 parent, RepoPath path) {
    DirectoryNode2 res = new DirectoryNode2(parent, path);

    // The child registers itself with its parent, so callers need not add it.
    parent.addSubdirectory(res);

    return res;
  }

  private final List subdirectories;
  private final List files;

  private final RepoPath path;
  private ChangeStatus state;

  /**
   * Cleared on each add; both getters sort whenever it is false.
   */
  private boolean sorted;

  private DirectoryNode2(@Nullable DirectoryNode2 parent, RepoPath path) {
    super(parent);

    subdirectories = new ArrayList();
    files = new ArrayList();

    this.path = path;
  }

  @Override
  @NotNull
  public List getSubdirectories() {
    if (!sorted) {
      Collections.sort(subdirectories, NodeOrdering.comparator());
    }

    // The view is unmodifiable but live, so later adds show through it.
    List result = Collections.unmodifiableList(subdirectories);
    return result;
  }

  @Override
  @NotNull
  public List getFiles() {
    if (!sorted) {
      Collections.sort(files, NodeOrdering.comparator());
    }

    List result = Collections.unmodifiableList(files);
    return result;
  }

  @Override
  public RepoPath getPath() {
    return path;
  }

  public void setState(ChangeStatus state) {
    this.state = state;
  }

  public ChangeStatus getState() {
    return state;
  }

  void addSubdirectory(DirectoryNode2 node) {
    subdirectories.add(node);
    sorted = false;
  }

  void addFile(ChangeEntry file) {
    files.add(file);
    sorted = false;
  }
}
