/*
 * Singleton comparator that orders BranchEntry objects by the revision number of their Revision2
 * via Comparisons.compare; any other argument type fails the cast.
 */
package talvatra;

import java.util.Comparator;

final class RevisionComparator2 implements Comparator {
  public static final Comparator REVISION_ORDER = new RevisionComparator2();

  private RevisionComparator2() {
  }

  public int compareRevisions(BranchEntry e1, BranchEntry e2) {
    return Comparisons.compare(e1.getRevision().getRevision(), e2.getRevision().getRevision());
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareRevisions((BranchEntry) o1, (BranchEntry) o2);
  }

}
