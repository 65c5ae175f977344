/*
 * Fixed English titles for the tag browser's columns, actions and sections. Only the tag browser
 * title has a translated variant, which passes the English text through Localizer.
 */
package talvatra;

public final class Labels {

  public static String getTagBrowserTitle() {
    return "Tag Browser";
  }

  public static String getRevisionTitle() {
    return "Revision";
  }

  public static String getRemovedAtTitle() {
    return "Removed At";
  }

  public static String getRefreshTitle() {
    return "Refresh";
  }

  public static String getLocalizedTagBrowserTitle() {
    return Localizer.translate(getTagBrowserTitle());
  }

  public static String getBranchesTitle() {
    return "Branches";
  }

  public static String getTagsTitle() {
    return "Tags";
  }

  public static String getSelectTitle() {
    return "Select";
  }

  public static String getRemovedTagsAndBranchesTitle() {
    return "Removed Tags and Branches";
  }
}
