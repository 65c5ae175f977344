/*
 * Orders branches by name through Comparisons.compareValues. compare casts both arguments, so only
 * BranchNode values may be sorted with it.
 */
package talvatra;

final class NameSortOrder extends BranchSortOrder {
  NameSortOrder(String s) {
    super(s);
  }

  public int compareBranches(BranchNode node, BranchNode node1) {
    return Comparisons.compareValues(node.getName(), node1.getName());
  }

  public int compare(Object object, Object object1) {
    return compareBranches((BranchNode) object, (BranchNode) object1);
  }
}
