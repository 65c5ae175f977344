package talvatra;

import java.util.Comparator;

/**
 * Orders nodes by their paths only. Anything that isn't a RepoNode throws ClassCastException.
 */
final class PathComparator2 implements Comparator {

  private final Comparator pathComparator;

  //---  Constructor ---

  public PathComparator2() {
    this.pathComparator = PathComparator8.getInstance();
  }

  //--- Comparator methods ---

  public int comparePaths(RepoNode n1, RepoNode n2) {
    return pathComparator.compare(n1.getPath(), n2.getPath());
  }

  /**
   * Compares two objects.
   *
   * @param n1 The first object.
   * @param n2 The second object.
   * @return A negative integer, zero, or a positive integer according as
   *         the first argument is less than, equal to, or greater than the second.
   * @throws ClassCastException if the arguments' types prevent them from
   *                            being compared by this comparator.
   */
  @Override
  public int compare(Object n1, Object n2) {
    return comparePaths((RepoNode) n1, (RepoNode) n2);
  }
}
