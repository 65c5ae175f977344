/*
 * Static labels and descriptions for the revision graph view, its options, filters and merge
 * actions. Most are fixed English text, while a few pass through Localizer or TextFactory for
 * action or label formatting.
 */
package talvatra;

public final class GraphStrings {

  /**
   * Builds the title from the same text getRevisionGraphLabel returns, formatted as an action
   * label.
   */
  public static String getTitle() {
    return Localizer.toActionLabel(getRevisionGraphLabel());
  }

  public static String getShortName() {
    return "Graph";
  }

  public static String getDescription() {
    return "Show the Revision Graph for the selected file or directory.";
  }

  public static String getRevisionGraphLabel() {
    return "Revision Graph";
  }

  public static String getLogScopeLabel() {
    return "Log Scope";
  }

  public static String getProjectRootLabel() {
    return "Project Root";
  }

  public static String getRepositoryRootLabel() {
    return "Repository Root (/)";
  }

  /**
   * Formatted by TextFactory rather than returned as fixed text.
   */
  public static String getPathLabel() {
    return TextFactory.toLabel("Path");
  }

  public static String getReportChildrenLabel() {
    return "Report children";
  }

  public static String getGraphName() {
    return "Graph";
  }

  /**
   * Wraps the name in brackets before the suffix: formatTitle("trunk") gives "[trunk] - Revision
   * Graph".
   */
  public static String formatTitle(final String name) {
    return "[" + name + "] - Revision Graph";
  }

  public static String getShowDeadTagsLabel() {
    return "Show Dead Tags and Branches";
  }

  public static String getJoinSameLocationsLabel() {
    return "Join Same Locations";
  }

  public static String getShowMergeArrowsLabel() {
    return "Show Merge Arrows";
  }

  public static String getShowMergeArrowsDescription() {
    return "Show merge arrows.";
  }

  public static String getMergeArrowsLabel() {
    return "Merge Arrows";
  }

  public static String getClearMergeInfoLabel() {
    return "Clear Merge Information";
  }

  public static String getShowMergeSourcesLabel() {
    return "Show Merge Sources";
  }

  /**
   * Formatted as an action label, like getTitle.
   */
  public static String getExportHtmlLabel() {
    return Localizer.toActionLabel("Export as HTML");
  }

}
