/*
 * Orders revision entries by revision through compareValues and breaks ties by path order. Entries
 * of one revision therefore sit together, ordered by path.
 */
package talvatra;

import java.util.Comparator;

class RevisionEntryComparator implements Comparator {

  private static final PathComparator8 pathOrder = PathComparator8.getInstance();

  public int compareEntries(Revision2 first, Revision2 second) {
    final int value = Comparisons.compareValues(first.getRevision(), second.getRevision());
    if (value != 0) {
      return value;
    }
    else {
      return pathOrder.compare(first.getPath(), second.getPath());
    }
  }

  public int compare(Object object, Object object1) {
    return compareEntries((Revision2) object, (Revision2) object1);
  }
}
