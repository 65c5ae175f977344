/*
 * Orders branches by revision, with the result of compareValues negated, which reverses the order
 * it gives.
 */
package talvatra;

final class RevisionSortOrder extends BranchSortOrder {
  RevisionSortOrder(String s) {
    super(s);
  }

  public int compareBranches(BranchNode node, BranchNode node1) {
    return -Comparisons.compareValues(node.getRevisionInfo().getRevision(), node1.getRevisionInfo().getRevision());
  }

  public int compare(Object object, Object object1) {
    return compareBranches((BranchNode) object, (BranchNode) object1);
  }
}
