/*
 * Supplies fixed English texts for the update and exclude commands: names, labels, tooltips, help
 * and captions. Menu variants pass a plain command name through Localizer.toMenuText, and several
 * texts are built from others. Changing getUpdateCommand therefore also changes the update name
 * and menu text.
 */
package talvatra;

public final class UpdateStrings {
  /**
   * Built from getUpdateCommand, so the menu text follows any change to the command name.
   */
  public static String getUpdateMenuText() {
    return Localizer.toMenuText(getUpdateCommand());
  }

  public static String getUpdateName() {
    return getUpdateCommand();
  }

  public static String getUpdateTooltip() {
    return "Update local working copy from repository.";
  }

  public static String getUpdateCommand() {
    return "Update";
  }

  public static String getUpdateToLabel() {
    return "Update To";
  }

  public static String getUpdateMoreMenuText() {
    return Localizer.toMenuText(getUpdateMoreCommand());
  }

  public static String getUpdateMoreCommand() {
    return "Update More";
  }

  public static String getPathLabel() {
    return "Path";
  }

  public static String getSetDepthLabel() {
    return "Set depth to working copy";
  }

  public static String getStickyDepthHelp() {
    return "This option changes the sticky depth of the working copy. It can be used to retrieve more parts of the repository tree, and to exclude parts of the tree from the current working copy.";
  }

  public static String getForceLabel() {
    return "Allow unversioned obstructions (\"Force\")";
  }

  public static String getUpdateCaption() {
    return "Update";
  }

  public static String getBasicTabLabel() {
    return "Basic";
  }

  public static String getAdvancedTabLabel() {
    return "Advanced";
  }

  /**
   * Built from the exclude-from-working-copy label, not from getExcludeLabel.
   */
  public static String getExcludeMenuText() {
    return Localizer.toMenuText(getExcludeFromWorkingCopyLabel());
  }

  public static String getExcludeConfirmation() {
    return "Do you really want to exclude the selected entries from the working copy?";
  }

  /**
   * Embeds the Update More command name, so the hint follows any change to that command's text.
   */
  public static String getExcludeHint() {
    return "If you need the entries later on, you can use " + getUpdateMoreCommand() + " to get them back.";
  }

  public static String getExcludeFromWorkingCopyLabel() {
    return "Exclude from Working Copy";
  }

  public static String getExcludeLabel() {
    return "Exclude";
  }

  public static String getIncludeExternalsLabel() {
    return "Include Externals";
  }

  public static String getUpdateWorkingCopyLabel() {
    return "Update working copy";
  }

  public static String getUpdateHelp() {
    return "Get the latest changes from the repository or select another revision to update your working copy to.";
  }
}
