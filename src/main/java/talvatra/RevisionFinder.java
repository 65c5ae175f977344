/*
 * Gives Comparisons.compare of a node's revision number and one fixed revision, so that a search
 * over the sorted nodes finds the node where the result is zero.
 */
package talvatra;

class RevisionFinder implements Probe {
  final long revision;
  final PropertyFetchTask outer;

  RevisionFinder(PropertyFetchTask _inner, long _revision) {
    outer = _inner;
    revision = _revision;
  }

  public int compareRevision(RevisionNode node) {
    return Comparisons.compare(node.getRevision().getRevision(), revision);
  }

  @Override
  public int compare(Object node) {
    return compareRevision((RevisionNode) node);
  }
}
