/*
 * Tree node for a branch that keeps its child branches and its child tags in two separate lists.
 * addChild chooses the list by the item's type, and sortChildren reorders only the branches.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BranchNode extends TreeItem {

  private final List branches = new ArrayList();
  private final List tags = new ArrayList();
  private final boolean removed;

  public BranchNode(LockInfo lock, String name, boolean removed) {
    super(lock, name);
    this.removed = removed;
  }

  /**
   * Returns the live list, so changes made by a caller change this node's children.
   */
  public List getChildBranches() {
    return branches;
  }

  public List getChildTags() {
    return tags;
  }

  public String toString() {
    return "Branch '" + getName() + "' (r" + getRevisionInfo().getRevision() +"): " + branches.size() + " child branches and " + tags.size() + " child tags";
  }

  public boolean isRemoved() {
    return removed;
  }

  /**
   * Any item that is not a BranchNode is cast to TagNode, so any other subtype throws
   * ClassCastException.
   */
  public void addChild(TreeItem item) {
    if (item instanceof BranchNode) {
      branches.add((BranchNode) item);
    }
    else {
      tags.add((TagNode) item);
    }
  }

  /**
   * Tags keep the order in which they were added.
   */
  public void sortChildren(BranchSortOrder order) {
    Collections.sort(branches, order);
  }
}
