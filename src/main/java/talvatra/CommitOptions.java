/*
 * Holds the commit-related preferences as plain mutable fields with declared defaults, and
 * converts them to and from named properties. save writes all sixteen fields under fixed keys, and
 * load reads the same keys, passing each field's current value as the fallback. The
 * remembered-message count goes through MathUtil.clamp with bounds 10 and 50 both in its setter
 * and in load. The missed-file check starts unset and is filled in lazily by its getter. The
 * settings page copies values into its widgets with the getters and back with the setters.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CommitOptions implements Persistable {
  private boolean showDirectoryPage = true;
  private boolean skipChangeSetEntries = true;
  private boolean addUnversionedFiles = true;
  private boolean removeMissingFiles = true;
  private boolean detectMoves = true;
  private boolean removeRemovedParents = true;
  private boolean removeEmptyParents = true;
  private boolean remindCommitMessage = true;
  private boolean trimWhitespaces = true;
  private boolean warnCaseChanged = true;
  /**
   * Starts at 10, the lower bound that setMaxCommitMessages and load pass to MathUtil.clamp.
   */
  private int maxCommitMessages = 10;
  /**
   * Left null by default; getMissedCheck replaces null with DIRECTORIES_UP on first read.
   */
  private DepthOption missedCheck;
  private boolean useConfiguredFont = true;
  /**
   * The only boolean here whose default is false, so the guide is off until it is enabled.
   */
  private boolean showLineLengthGuide;
  /**
   * Stored as given by its setter and by load, with no clamp; the page's spinner for it offers 10
   * to 500.
   */
  private int lineLengthLimit = 72;
  /**
   * Round-tripped by save and load under the key useCommitMessageTemplate.
   */
  private boolean useMessageTemplate = true;

  public boolean isShowDirectoryPage() {
    return this.showDirectoryPage;
  }

  public void setShowDirectoryPage(boolean value) {
    this.showDirectoryPage = value;
  }

  public boolean isSkipChangeSetEntries() {
    return this.skipChangeSetEntries;
  }

  public void setSkipChangeSetEntries(boolean value) {
    this.skipChangeSetEntries = value;
  }

  public boolean isAddUnversionedFiles() {
    return this.addUnversionedFiles;
  }

  public void setAddUnversionedFiles(boolean value) {
    this.addUnversionedFiles = value;
  }

  public boolean isRemoveMissingFiles() {
    return this.removeMissingFiles;
  }

  public void setRemoveMissingFiles(boolean value) {
    this.removeMissingFiles = value;
  }

  public boolean isDetectMoves() {
    return this.detectMoves;
  }

  public void setDetectMoves(boolean value) {
    this.detectMoves = value;
  }

  public boolean isRemoveRemovedParents() {
    return this.removeRemovedParents;
  }

  public void setRemoveRemovedParents(boolean value) {
    this.removeRemovedParents = value;
  }

  public boolean isRemoveEmptyParents() {
    return this.removeEmptyParents;
  }

  public void setRemoveEmptyParents(boolean value) {
    this.removeEmptyParents = value;
  }

  public boolean isRemindCommitMessage() {
    return this.remindCommitMessage;
  }

  public void setRemindCommitMessage(boolean value) {
    this.remindCommitMessage = value;
  }

  public boolean isTrimWhitespaces() {
    return this.trimWhitespaces;
  }

  public void setTrimWhitespaces(boolean value) {
    this.trimWhitespaces = value;
  }

  public int getMaxCommitMessages() {
    return this.maxCommitMessages;
  }

  /**
   * Passes the value to MathUtil.clamp with bounds 10 and 50, the same bounds load applies and the
   * page's spinner offers.
   */
  public void setMaxCommitMessages(int value) {
    this.maxCommitMessages = MathUtil.clamp(10, value, 50);
  }

  public boolean isWarnCaseChanged() {
    return this.warnCaseChanged;
  }

  public void setWarnCaseChanged(boolean value) {
    this.warnCaseChanged = value;
  }

  /**
   * Stores the substitute as well as returning it, so later reads and save see DIRECTORIES_UP
   * instead of null.
   */
  public DepthOption getMissedCheck() {
    if (this.missedCheck == null) {
      this.missedCheck = DepthOption.DIRECTORIES_UP;
    }
    return this.missedCheck;
  }

  public void setMissedCheck(DepthOption value) {
    this.missedCheck = value;
  }

  public boolean isUseConfiguredFont() {
    return this.useConfiguredFont;
  }

  public void setUseConfiguredFont(boolean value) {
    this.useConfiguredFont = value;
  }

  public boolean isShowLineLengthGuide() {
    return this.showLineLengthGuide;
  }

  public void setShowLineLengthGuide(boolean value) {
    this.showLineLengthGuide = value;
  }

  public int getLineLengthLimit() {
    return this.lineLengthLimit;
  }

  public void setLineLengthLimit(int value) {
    this.lineLengthLimit = value;
  }

  /**
   * True when a commit starts its message with the template set on the working copy.
   */
  public boolean isUseMessageTemplate() {
    return this.useMessageTemplate;
  }

  /**
   * Yields the limit only while the guide is shown. For example, with a limit of 72 the result is
   * 72 when the guide is on and 0 when it is off.
   */
  public int getEffectiveLineLengthLimit() {
    return this.showLineLengthGuide ? this.lineLengthLimit : 0;
  }

  @Override
  public void save(@NotNull PropertyWriter writer) {
    // load reads these exact key strings, so a key renamed in only one of the two methods would
    // stop round-tripping that field. Several keys differ from the field names, for example
    // showMessageLineLimit for showLineLengthGuide.
    writer.setBoolean("showDirectoryConfigurationPage", this.showDirectoryPage);

    writer.setBoolean("skipChangeSetOrChangelistEntries", this.skipChangeSetEntries);

    writer.setBoolean("addUnversionedFiles", this.addUnversionedFiles);
    writer.setBoolean("removeMissingFiles", this.removeMissingFiles);

    writer.setBoolean("detectMoves", this.detectMoves);

    writer.setBoolean("removeRemovedParentDirectories", this.removeRemovedParents);
    writer.setBoolean("removeEmptyParentDirectories", this.removeEmptyParents);

    writer.setBoolean("remindToEnterCommitMessage", this.remindCommitMessage);
    writer.setBoolean("trimWhitespacesFromCommitMessage", this.trimWhitespaces);
    writer.setInt("maxCommitMessagesToRemember", this.maxCommitMessages);

    writer.setBoolean("warnForCaseChangedFiles", this.warnCaseChanged);

    // The enum goes through EnumSettings rather than a direct writer call; load reads it back with
    // DepthOption.VALUES as the set of allowed values.
    EnumSettings.write(writer, "missedCheck", this.missedCheck);

    writer.setBoolean("useConfiguredFont", this.useConfiguredFont);
    writer.setBoolean("showMessageLineLimit", this.showLineLengthGuide);
    writer.setInt("lineLengthLimit", this.lineLengthLimit);
    writer.setBoolean("useCommitMessageTemplate", this.useMessageTemplate);
  }

  @Override
  public void load(@NotNull PropertyReader2 reader) throws PersistenceException {
    // Each read passes the field's current value as the fallback, so the defaults declared above,
    // or values set earlier, are what a missing key falls back to.
    this.showDirectoryPage = reader.getBoolean("showDirectoryConfigurationPage", this.showDirectoryPage);
    this.skipChangeSetEntries = reader.getBoolean("skipChangeSetOrChangelistEntries", this.skipChangeSetEntries);
    this.addUnversionedFiles = reader.getBoolean("addUnversionedFiles", this.addUnversionedFiles);
    this.removeMissingFiles = reader.getBoolean("removeMissingFiles", this.removeMissingFiles);
    this.detectMoves = reader.getBoolean("detectMoves", this.detectMoves);
    this.removeRemovedParents = reader.getBoolean("removeRemovedParentDirectories", this.removeRemovedParents);
    this.removeEmptyParents = reader.getBoolean("removeEmptyParentDirectories", this.removeEmptyParents);
    this.remindCommitMessage = reader.getBoolean("remindToEnterCommitMessage", this.remindCommitMessage);
    this.trimWhitespaces = reader.getBoolean("trimWhitespacesFromCommitMessage", this.trimWhitespaces);
    // The loaded count goes through the same MathUtil.clamp call as setMaxCommitMessages, so a
    // stored value does not bypass those bounds.
    this.maxCommitMessages = MathUtil.clamp(10, reader.getInt("maxCommitMessagesToRemember", this.maxCommitMessages), 50);
    this.warnCaseChanged = reader.getBoolean("warnForCaseChangedFiles", this.warnCaseChanged);

    this.missedCheck = (DepthOption)EnumSettings.read(reader, "missedCheck", this.missedCheck, DepthOption.VALUES);

    this.useConfiguredFont = reader.getBoolean("useConfiguredFont", this.useConfiguredFont);
    this.showLineLengthGuide = reader.getBoolean("showMessageLineLimit", this.showLineLengthGuide);
    // The limit is taken as stored, with no bounds applied, unlike the message count above.
    this.lineLengthLimit = reader.getInt("lineLengthLimit", this.lineLengthLimit);
    this.useMessageTemplate = reader.getBoolean("useCommitMessageTemplate", this.useMessageTemplate);
  }
}
