/*
 * Supplies the fixed texts shown by the compare features through static getters. Most return a
 * literal. getFileCompareTitle fills a display name into a pattern, getAtOrWithLabel picks between
 * two words, and getCompareWithRevisionLabel passes its title through Localizer.format.
 */
package talvatra;

import java.text.MessageFormat;

public final class CompareStrings {

  public static String getShowChangesTitle() {
    return "Show Changes";
  }

  public static String getChangesTitle() {
    return "Changes";
  }

  public static String getChangesDescription() {
    return "Compare local working copy with its pristine copy.";
  }

  public static String getCompareWithRevisionLabel() {
    return Localizer.format(getCompareWithRevisionTitle());
  }

  public static String getCompare2FilesTitle() {
    return "Compare 2 Files";
  }

  public static String getRefreshTitle() {
    return "Refresh";
  }

  public static String getRefreshDescription() {
    return "Refresh content from file system and recompare.";
  }

  public static String getFileCompareTitle(final String display) {
    // MessageFormat fills {0}, so "src/A.java" gives "[src/A.java] - File/Revision Compare".
    return MessageFormat.format("[{0}] - File/Revision Compare", display);
  }

  public static String getCompareTitle() {
    return "Compare";
  }

  public static String getCompareWithRevisionTitle() {
    return "Compare with Revision";
  }

  public static String getCompareWithRevisionQuestion() {
    return "Which local file shall be compared to which revision?";
  }

  public static String getCompareButton() {
    return "Compare";
  }

  public static String getWorkingCopyLabel() {
    return "Working copy";
  }

  public static String getPristineCopyLabel() {
    return "Pristine copy (from working copy metadata)";
  }

  public static String getAtOrWithLabel(final boolean ref) {
    return ref ? "At" : "With";
  }

  public static String getWithLabel() {
    return "With";
  }

  public static String getLocationLabel() {
    return "Location";
  }

  public static String getCompareWithHeadTitle() {
    return "Compare with HEAD";
  }

  public static String getCompareWithPreviousTitle() {
    return "Compare with Previous";
  }
}
