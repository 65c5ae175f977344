/*
 * Compiles path patterns into lists of SegmentMatcher, one per segment, and answers prefix
 * questions against them. The constructor sorts the patterns in descending string order and
 * records whether any pattern is the root. matchPrefix returns the prefix covered by the first
 * pattern whose segments all match the path. matches asks whether a path lies strictly above some
 * pattern, segment by segment.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

class PathPatterns {
  private final List patterns = new ArrayList();
  private final boolean recursive;

  public PathPatterns(List patterns) {
    // Sorts and reverses the caller's list in place, so the list passed in is reordered.
    Collections.sort(patterns, new PathComparator3(this));
    Collections.reverse(patterns);

    boolean recursive = false;
    for (Iterator i = patterns.iterator(); i.hasNext();) {
      RepoPath pattern = (RepoPath)i.next();
      // A root (empty) pattern makes the set recursive; LayoutMapping.resolveUrl relies on this to
      // address the root folder itself.
      recursive |= pattern.isRoot();
      List segments = PathUtil.segments(pattern);
      List patternSegments = new ArrayList();
      for (Iterator f = segments.iterator(); f.hasNext();) {
        String segment = (String)f.next();
        patternSegments.add(new SegmentMatcher(segment));
      }
      this.patterns.add(patternSegments);
    }
    this.recursive = recursive;
  }

  @Nullable
  public RepoPath matchPrefix(RepoPath path) {
    if (path == null) return null;

    for (Iterator i = patterns.iterator(); i.hasNext();) {
      List patternSegments = (List)i.next();
      // A path that is shorter than a pattern and agrees with it lies above a branch or tag level,
      // so the search stops with no match instead of trying the remaining patterns.
      if (matchesPattern(path, patternSegments)) return null;
      RepoPath result = extractPrefix(path, patternSegments);
      if (result != null) return result;
    }
    return null;
  }

  public boolean matches(RepoPath path) {
    for (Iterator i = patterns.iterator(); i.hasNext();) {
      List patternSegments = (List)i.next();
      if (matchesPattern(path, patternSegments)) return true;
    }
    return false;
  }

  public boolean isRecursive() {
    return recursive;
  }

  // True if the path is a proper prefix of the pattern.
  private static boolean matchesPattern(RepoPath path, List patternSegments) {
    if ((patternSegments.isEmpty())) return false;

    List elements = PathUtil.segments(path);
    // The path must have fewer segments than the pattern; an equal or deeper path is not a proper
    // prefix.
    if (patternSegments.size() <= elements.size()) return false;
    for (int ii = 0; ii < elements.size(); ii++) {
      String element = (String)elements.get(ii);
      SegmentMatcher patternSegment = (SegmentMatcher)patternSegments.get(ii);
      if (!patternSegment.doesMatch(element)) return false;
    }
    return true;
  }

  @Nullable
  private static RepoPath extractPrefix(RepoPath path, List patternSegments) {
    if (path.isRoot()) {
      // The root path matches only the empty pattern, and the prefix is then empty.
      return patternSegments.isEmpty() ? RepoPath.EMPTY : null;
    }

    List elements = PathUtil.segments(path);
    RepoPath prefix = RepoPath.EMPTY;
    // From matchPrefix, a shorter path always has a mismatching segment within its length, because
    // otherwise matchesPattern returned true. The loop therefore returns null before it indexes
    // past the path's end. An empty pattern matches any path with an empty prefix.
    for (int ii = 0; ii < patternSegments.size(); ii++) {
      SegmentMatcher patternSegment = (SegmentMatcher)patternSegments.get(ii);
      String element = (String)elements.get(ii);
      if (!patternSegment.doesMatch(element)) return null;
      prefix = RepoPath.join(prefix, element);
    }
    return prefix;
  }
}
