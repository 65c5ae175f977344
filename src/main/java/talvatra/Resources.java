/*
 * Fixed English label strings for the compare feature. The localized title is derived from the
 * plain title, and the checkbox label is delegated to PatchLabels.
 */
package talvatra;

/**
 * @noinspection HardCodedStringLiteral
 */
public final class Resources {

  public static String getLocalizedTitle() {
    return TextUtil.toDisplayTitle(getTitle());
  }

  public static String getTitle() {
    return "Compare Repository Files or Directories";
  }

  public static String getCompareActionLabelText() {
    // Shared with the patch labels, so this text matches the ignore-ancestry option there.
    return PatchLabels.getIgnoreAncestryLabel();
  }

  /**
   * getCompareLabel and getCompareActionLabel return the same text.
   */
  public static String getCompareLabel() {
    return "Compare";
  }

  public static String getShowChangesLabel() {
    return "Show Changes";
  }

  public static String getChangesLabel() {
    return "Changes";
  }

  public static String getShowChangesDescription() {
    return "Show the changes for the selected file using the file compare.";
  }

  public static String getSubdirectoriesLabel() {
    return "Files from Subdirectories";
  }

  public static String getSubdirectoriesDescription() {
    return "If selected, files from subdirectories are also shown.";
  }

  public static String getContentLabel() {
    return "Content";
  }

  public static String getPropertiesLabel() {
    return "Properties";
  }

  public static String getModificationLabel() {
    return "Modification";
  }

  public static String getCompareActionLabel() {
    return "Compare";
  }

}
