/*
 * Orders externals entries by their local paths only, through the shared path comparator. The raw
 * Comparator casts its arguments, so a non-entry throws ClassCastException.
 */
package talvatra;

import java.util.Comparator;

/**
 * A {@link java.util.Comparator} for externals entries.
 */
final class ExternalsComparator
  implements Comparator {

  private final PathComparator8 pathComparator;

  public ExternalsComparator() {
    pathComparator = PathComparator8.getInstance();
  }

  public int compareEntries(ExternalsEntry e1, ExternalsEntry e2) {
    return pathComparator.comparePaths(e1.getLocalPath(), e2.getLocalPath());
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareEntries((ExternalsEntry) o1, (ExternalsEntry) o2);
  }
}
