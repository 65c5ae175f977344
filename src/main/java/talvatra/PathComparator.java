/*
 * Orders PathChange objects by their raw path strings; any other object type fails the cast.
 */
package talvatra;

import java.util.Comparator;

public final class PathComparator implements Comparator {
  public int comparePaths(PathChange a, PathChange b) {
    return Comparisons.compare(a.getPath(), b.getPath());
  }

  @Override
  public int compare(Object o1, Object o2) {
    return comparePaths((PathChange) o1, (PathChange) o2);
  }
}
