/*
 * Orders revision ranges by their upper end alone; RangeSet.remove binary-searches with it to find
 * where a removal's end falls.
 */
package talvatra;

import java.util.Comparator;

final class RangeEndComparator implements Comparator {
  public int compareEnds(RevisionRange2 one, RevisionRange2 two) {
    return Comparisons.compare((one).getTo(), ((two)).getTo());
  }

  @Override
  public int compare(Object arg0, Object arg1) {
    return compareEnds((RevisionRange2) arg0, (RevisionRange2) arg1);
  }
}
