/*
 * Supplies the fixed English captions that the commit settings page puts on its check boxes,
 * spinner, radio choices and section headers. Each static getter returns a constant literal, so
 * callers need no setup and may call them in any order.
 */
package talvatra;

final class CommitOptionLabels {
  public static String getScanningNote() {
    return "When scanning for committable items";
  }

  public static String getAddUnversionedLabel() {
    return "Add unversioned files and directories";
  }

  public static String getRemoveMissingLabel() {
    return "Remove missing files and directories";
  }

  public static String getDetectMovesLabel() {
    return "Detect moved and renamed files";
  }

  public static String getRemoveParentsLabel() {
    return "Remove removed parent directories";
  }

  public static String getRemoveEmptyParentsLabel() {
    return "Also remove empty parent directories";
  }

  public static String getShowDirectoryPageLabel() {
    return "Show directory configuration page";
  }

  /**
   * CommitOptionsPage uses this text for the skip box only when its view context uses change sets;
   * otherwise the label comes from Messages.
   */
  public static String getSkipChangeSetLabel() {
    return "Skip Change Set entries";
  }

  public static String getRemindCommitMessageLabel() {
    return "Remind me to enter a commit message";
  }

  /**
   * This text and the one below sit before and after the remembered-messages spinner, so the row
   * reads as one phrase around the number.
   */
  public static String getRememberUpToLabel() {
    return "Remember up to";
  }

  public static String getEnteredMessagesLabel() {
    return "entered commit messages";
  }

  public static String getTrimWhitespacesLabel() {
    return "Trim whitespaces from commit message";
  }

  public static String getWarnCaseChangedLabel() {
    return "Warn for case-changed files";
  }

  public static String getFileCommitsTitle() {
    return "For File Commits";
  }

  /**
   * The four warning labels below are paired, in this order, with DepthOption OFF, DIRECTORIES_UP,
   * DIRECTORIES_ONLY and DIRECTORIES_AND_FILES by the page's radio group.
   */
  public static String getNoMissedWarningLabel() {
    return "Do not warn for potentially missed files or directories";
  }

  public static String getWarnUpToRootLabel() {
    return "Warn for potentially missed directories, just up to the root";
  }

  public static String getWarnAnyDirectoriesLabel() {
    return "Warn for any potentially missed directories";
  }

  public static String getWarnAnyDirectoriesOrFilesLabel() {
    return "Warn for any potentially missed directories or files";
  }

  public static String getSuggestToLabel() {
    return "And suggest to";
  }
}
