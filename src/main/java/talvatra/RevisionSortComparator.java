/*
 * Supplies a change node's children sorted by path with Comparisons.compareNames, serving both as
 * the children provider and as the comparator it sorts with.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RevisionSortComparator implements ChildrenProvider {

  final RevisionBrowserModel model;

  RevisionSortComparator(RevisionBrowserModel model) {
    this.model = model;
  }

  public List getChildren(ChangeTreeNode node) {
    // Sorting a copy leaves the node's own child list in its original order.
    final List list = new ArrayList(node.getChildren());
    Collections.sort(list, this);

    return list;
  }

  public int compareEntries(ChangeTreeNode o1, ChangeTreeNode o2) {
    final ChangeTreeNode r1 = o1;
    final ChangeTreeNode r2 = o2;

    return Comparisons.compareNames(r1.getPath(),
                                                                    r2.getPath());
  }

  @Override
  public List getChildren(Object o) {
    return getChildren((ChangeTreeNode) o);
  }

  @Override
  public int compare(Object o, Object o1) {
    return compareEntries((ChangeTreeNode) o, (ChangeTreeNode) o1);
  }
}
