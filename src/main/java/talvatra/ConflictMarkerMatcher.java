/*
 * Recognizes the start, separator and end lines of the conflict markers written into a conflicted
 * text file. ConflictSolveTask gives it to the solver window in place of the default rules.
 */
package talvatra;

public final class ConflictMarkerMatcher implements ConflictMarkerRules {

  @Override
  public boolean isConflictStart(String line) {
    // The trailing space means a bare "<<<<<<<" with no label doesn't match.
    String start = "<<<<<<< ";
    return line.startsWith(start);
  }

  @Override
  public boolean isConflictSeparator(String line) {
    String separator = "=======";
    // Only the end of the line is checked, so "=======" matches with anything before it.
    return line.endsWith(separator);
  }

  @Override
  public boolean isConflictEnd(String line) {

    // The line is split at its last space: for ">>>>>>> .r42" the prefix is ">>>>>>>" and the
    // suffix is ".r42". A line with no space never counts as an end.
    int idx = line.lastIndexOf(" ");
    if (idx == -1) {
      return false;
    }
    String prefix = line.substring(0, idx);

    String end = ">>>>>>>";

    // A prefix that starts with the marker is enough. The suffix is checked only when the marker
    // ends the prefix without starting it, as in "  >>>>>>> .mine".
    if (prefix.startsWith(end)) {
      return true;

    } else if (prefix.endsWith(end)) {

      // suffix naming the conflict side, e.g. ".mine", ".working", ".merge-..." or ".r<revision>"
      String s = line.substring(idx + 1).trim();

      if (s.equals(".mine")
          || s.equals(".working")
          || s.startsWith(".merge-")) {
        return true;
      } else if (s.startsWith(".r")) {
        try {
          String revision = ".r";
          Long.parseLong(s.substring(revision.length()));
          return true;
        } catch (NumberFormatException e) {
          return false;
        }
      } else {
        return false;
      }
    }

    return false;
  }
}
