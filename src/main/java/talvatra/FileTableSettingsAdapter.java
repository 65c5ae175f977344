/*
 * Implements CommitOptions2 by forwarding each call to one of two stores: CommitSettings for run
 * state such as depth, per-URL messages and the log message history, and CommitOptions for user
 * preferences. The interface names often differ from the store methods they map to, so each
 * method's target is seen only in its body. Besides the four references given to the constructor,
 * no state is kept here.
 */
package talvatra;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class FileTableSettingsAdapter implements CommitOptions2 {
  private final CommitSettings state;
  private final CommitOptions settings;
  private final ResolverChain pathFilter;
  private final FontFactory conflictSolver;

  public FileTableSettingsAdapter(CommitSettings commitsettings, CommitOptions commitoptions, ResolverChain pathfilterlist, FontFactory conflictsolver) {
    state = commitsettings;
    settings = commitoptions;
    pathFilter = pathfilterlist;
    conflictSolver = conflictsolver;
  }

  @Override
  public ChangeKind4 getFilter() {
    // The depth is cast to ChangeKind4, so a depth of another type fails with a
    // ClassCastException.
    return (ChangeKind4) state.getDepth();
  }

  @Override
  public void setFilter(ChangeKind4 changekind3) {
    state.setDepth(changekind3);
  }

  @Override
  public boolean isRecursive() {
    return state.isDescendIntoExternals();
  }

  @Override
  public void setRecursive(boolean flag) {
    state.setDescendIntoExternals(flag);
  }

  @Override
  public boolean isIncludeUnversioned() {
    // Backed by the show-directory-page preference, which clearSelection turns off.
    return settings.isShowDirectoryPage();
  }

  @Override
  public boolean isIgnoreExternals() {
    return settings.isSkipChangeSetEntries();
  }

  @Override
  public boolean isKeepLocks() {
    // Reads the uniform-commit-message flag of CommitSettings, which setKeepLocks writes.
    return state.isUniformCommitMessage();
  }

  @Override
  public void setKeepLocks(boolean flag) {
    state.setUniformCommitMessage(flag);
  }

  @Override
  public boolean isForce() {
    return settings.isAddUnversionedFiles();
  }

  @Override
  public boolean isKeepChangelists() {
    return settings.isRemoveMissingFiles();
  }

  @Override
  public boolean isCommitAsOne() {
    return settings.isDetectMoves();
  }

  @Override
  public boolean isRemindCommitMessage() {
    return settings.isRemindCommitMessage();
  }

  @Override
  public boolean isAutoAddNew() {
    return settings.isTrimWhitespaces();
  }

  @Override
  public boolean isDryRun() {
    return settings.isWarnCaseChanged();
  }

  @Override
  @Nullable
  public String getMessageFor(SvnUrl svnurl) {
    // Per-URL message from CommitSettings; may be null.
    return state.getMessage(svnurl);
  }

  @Override
  public void setProperties(Map map) {
    state.setMessages(map);
  }

  @Override
  public boolean isAllowDelete() {
    return settings.isRemoveRemovedParents();
  }

  @Override
  public boolean isPreserveTimestamps() {
    return settings.isRemoveEmptyParents();
  }

  @Override
  public void setPattern(String s) {
    // Adds s to the previous log messages, passing the configured maximum count as the limit.
    state.addPreviousLogMessage(s, settings.getMaxCommitMessages());
  }

  @Override
  public void clear() {
    state.clearPreviousLogMessages();
  }

  @Override
  public List getEntries() {
    // The same history that setPattern adds to and clear empties.
    return state.getPreviousLogMessages();
  }

  @Override
  public DepthOption getDepth() {
    // Reads the missed-check option, which reset sets to OFF.
    return settings.getMissedCheck();
  }

  @Override
  public boolean isTemplateEnabled() {
    return settings.isUseMessageTemplate();
  }

  @Override
  public void reset() {
    settings.setMissedCheck(DepthOption.OFF);
  }

  @Override
  public void clearSelection() {
    settings.setShowDirectoryPage(false);
  }

  @Override
  public ResolverChain getResolverChain() {
    // The chain given to the constructor, returned as it is.
    return pathFilter;
  }

  @Override
  @Nullable
  public FontFactory getFont() {
    // The configured factory is returned only while the configured-font preference is on;
    // otherwise null.
    if (!settings.isUseConfiguredFont()) {
      return null;
    } else {
      return conflictSolver;
    }
  }

  @Override
  public int getColumnLimit() {
    // The effective limit is worked out by CommitOptions.
    return settings.getEffectiveLineLengthLimit();
  }
}
