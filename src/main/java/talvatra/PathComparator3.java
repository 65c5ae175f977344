/*
 * Orders RepoPath values by comparing their path strings with String.compareTo. PathPatterns uses
 * it to sort patterns before it reverses them.
 */
package talvatra;

import java.util.Comparator;

class PathComparator3 implements Comparator {
  final PathPatterns outer;

  PathComparator3(PathPatterns pathPatterns) {
    outer = pathPatterns;
  }

  public int compareByPath(RepoPath a, RepoPath b) {
    return a.toPathString().compareTo(b.toPathString());
  }

  @Override
  public int compare(Object o, Object o1) {
    return compareByPath((RepoPath)o, (RepoPath)o1);
  }
}
