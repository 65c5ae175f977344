package talvatra;

/**
 * Maps a {@link ChangeAction} to {@link StatusIcons} and {@link DirectoryStateIcon}.
 */
public final class NodeKindMapper {

  /**
   * Any action not listed here, including null and MODIFIED, gets the modified icon.
   */
  public static StatusIcons toActionKind(final ChangeAction actionKind) {
    if (actionKind == ChangeAction.ADDED) {
      return StatusIcons.addedIcon;
    } else if (actionKind == ChangeAction.COPIED) {
      return StatusIcons.directoryIcon;
    } else if (actionKind == ChangeAction.DELETED) {
      return StatusIcons.deletedIcon;
    } else if (actionKind == ChangeAction.REPLACED) {
      return StatusIcons.lockedIcon;
    }

    return StatusIcons.modifiedIcon;
  }

  public static DirectoryStateIcon toIconKind(final ChangeAction changeAction) {
    if (changeAction == ChangeAction.MODIFIED) {
      return DirectoryStateIcon.MODIFIED;
    } else if (changeAction == ChangeAction.ADDED) {
      return DirectoryStateIcon.ADDED;
    } else if (changeAction == ChangeAction.COPIED) {
      return DirectoryStateIcon.COPIED;
    } else if (changeAction == ChangeAction.DELETED) {
      return DirectoryStateIcon.REMOVED;
    } else if (changeAction == ChangeAction.REPLACED) {
      return DirectoryStateIcon.REPLACED;
    }

    // Fails for an action value not handled above, so a new ChangeAction constant must get its own
    // branch here.
    Preconditions.checkState(changeAction == null);

    // Only a missing action falls through to the normal icon.
    return DirectoryStateIcon.NORMAL;
  }
}
