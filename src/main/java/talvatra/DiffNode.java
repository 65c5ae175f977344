/*
 * Base of the compare-tree nodes. It keeps the parent directory, takes the name from the
 * subclass's path and reports the parent as its element.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class DiffNode implements DiffEntry {
  private final DirectoryNode2 parent;

  public abstract RepoPath getPath();

  protected DiffNode(DirectoryNode2 parent) {
    this.parent = parent;
  }

  @Override
  @NotNull
  public final String getName() {
    return getPath().getName();
  }

  public final DirectoryNode2 getParent() {
    return parent;
  }

  @Override
  public Object getElement() {
    return getParent();
  }
}
