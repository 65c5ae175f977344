/*
 * Orders revision ranges by their lower end alone; RangeSet keeps its entries sorted this way and
 * binary-searches with it.
 */
package talvatra;

import java.util.Comparator;

final class RangeStartComparator implements Comparator {
  public int compareStarts(RevisionRange2 one, RevisionRange2 two) {
    return Comparisons.compare((one).getFrom(), ((two)).getFrom());
  }

  @Override
  public int compare(Object arg0, Object arg1) {
    return compareStarts((RevisionRange2) arg0, (RevisionRange2) arg1);
  }
}
