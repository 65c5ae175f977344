/*
 * Supplies the fixed English texts for the repository browser dialog and its actions: titles,
 * prompts, hints and button captions. Most getters return a literal. The label getters for remove,
 * show revision, set encoding, create directory and edit properties pass their text through
 * Localizer.localize first. Several getters reuse another getter, so changing one literal can
 * change more than one caption.
 */
package talvatra;

public final class BrowserStrings
{
  public static String getWindowTitle()
  {
    return "Repository Browser";
  }

  /**
   * Builds the prompt from the two flags in a fixed order, with the directory part first. For
   * example, (true, true) gives "Select a directory or file", (false, true) gives "Select a file",
   * and (false, false) leaves just "Select a ".
   */
  public static String getSelectPrompt(boolean showDirectories, boolean showFiles)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("Select a ");
    if (showDirectories)
      builder.append("directory");
    if (showFiles)
    {
      // The joining " or " is added only when both parts appear, so a single part never ends up
      // with a dangling conjunction.
      if (showDirectories)
        builder.append(" or ");
      builder.append("file");
    }
    return builder.toString();
  }

  public static String getCreateDirsHint()
  {
    return "If necessary, you can create directories.";
  }

  /**
   * This is localized, while getRemoveTitle and getRemoveButtonText stay unlocalized, even though
   * all three come from getRemoveActionName.
   */
  public static String getRemoveLabel()
  {
    return Localizer.localize(getRemoveTitle());
  }

  /**
   * The title, the button text and the label all derive from getRemoveActionName, so renaming the
   * action changes all three.
   */
  public static String getRemoveTitle()
  {
    return getRemoveActionName();
  }

  public static String getRemoveHint()
  {
    return "Remove selected file or directory within repository.";
  }

  public static String getRemoveActionName()
  {
    return "Remove";
  }

  public static String getRemoveButtonText()
  {
    return getRemoveActionName();
  }

  public static String getShowRevisionLabel()
  {
    return Localizer.localize(getShowRevisionTitle());
  }

  public static String getShowRevisionTitle()
  {
    return "Show Revision";
  }

  public static String getRevisionPrompt()
  {
    return "Select the revision to show";
  }

  public static String getShowRevisionHint()
  {
    return "For the selected revision the repository files and directories will be displayed.";
  }

  public static String getSetEncodingLabel()
  {
    return Localizer.localize(getSetEncodingTitle());
  }

  public static String getSetEncodingTitle()
  {
    return "Set Encoding";
  }

  public static String getEncodingPrompt()
  {
    return "Specify the character encoding.";
  }

  public static String getEncodingHint()
  {
    return "The character encoding will be used to display the contents of files which do not have an explicit encoding set.";
  }

  /**
   * Localizes the full title "Create Directory", not the shorter text from getCreateDirShortTitle.
   */
  public static String getCreateDirLabel()
  {
    return Localizer.localize(getCreateDirTitle());
  }

  public static String getCreateDirShortTitle()
  {
    return "Create Dir.";
  }

  public static String getCreateDirHint()
  {
    return "Create a new directory in the repository.";
  }

  public static String getCreateDirTitle()
  {
    return "Create Directory";
  }

  /**
   * The button caption and the title share one literal, so they cannot differ.
   */
  public static String getCreateDirButtonText()
  {
    return getCreateDirTitle();
  }

  public static String getSelectLabel()
  {
    return "Select";
  }

  public static String getSelectDirPrompt()
  {
    return "Please select a directory.";
  }

  public static String getSelectFileOrDirPrompt()
  {
    return "Please select a file or directory.";
  }

  public static String getSelectFilePrompt()
  {
    return "Please select a file.";
  }

  public static String getCopyLabel()
  {
    return "Copy";
  }

  public static String getMoveLabel()
  {
    return "Move";
  }

  public static String getEditPropertiesLabel()
  {
    return Localizer.localize("Edit Properties");
  }

  public static String getShowHiddenHint()
  {
    return "Show or hide files.";
  }

  public static String getCompareLabel()
  {
    return "Compare";
  }

  public static String getCompareHint()
  {
    return "Compare selected files/directories.";
  }

  /**
   * Returns the same text as getCompareLabel, so the button and the label change together.
   */
  public static String getCompareButtonText()
  {
    return getCompareLabel();
  }

  public static String getToggleTooltip()
  {
    return "Show or hide the filter of the repository tree.";
  }
}
