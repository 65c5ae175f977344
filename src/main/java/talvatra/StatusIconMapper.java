/*
 * Maps each kind of commit-list item to an icon and to a StatusKind by testing its runtime type in
 * a fixed order. CommittableChange and UncommittableItem are mapped through their own kind values
 * instead. For directories the helpers return DirectoryStateIcon icons, and for files StatusIcons
 * images. Any type or kind that no test matches throws FrameException, so a new item type has to
 * be added to both resolveIcon and resolveStatus.
 */
package talvatra;

final class StatusIconMapper
{
  public CellValue resolveIcon(final CommittableItem item)
  {
    // The first matching instanceof wins, so a subtype of a listed type must be tested before it.
    // EmptyParentItem gets the normal directory icon whatever its path is. MissingItem uses
    // modifiedIcon, which gives the missing-state icons. SmartMoveItem and MovedItem both use
    // lockIcon. CaseChangedItem uses missingIcon, which fails its check on a directory.
    if (item instanceof EmptyParentItem)
      return defaultIcon();
    else if (item instanceof MissingItem)
      return modifiedIcon(item.getPath().isDirectory());
    else if (item instanceof UnversionedItem)
      return fileIcon(item.getPath().isDirectory());
    else if (item instanceof SmartMoveItem)
      return lockIcon(item.getPath().isDirectory());
    else if (item instanceof CaseChangedItem)
      return missingIcon(item.getPath().isDirectory());
    else if (item instanceof CommittableChange)
      return statusIcon((CommittableChange) item);
    else if (item instanceof MovedItem)
      return lockIcon(item.getPath().isDirectory());
    else if (item instanceof UncommittableItem)
      return changeIcon((UncommittableItem) item);

    // Reached when no test matched, and also for null input, because instanceof is false for null.
    throw new FrameException();
  }

  public StatusKind resolveStatus(final CommittableItem item)
  {
    // Status is chosen apart from the icon. EmptyParentItem and MissingItem both report MISSING,
    // UnversionedItem reports ADDED, SmartMoveItem reports MOVED and CaseChangedItem reports
    // MODIFIED.
    if (item instanceof EmptyParentItem)
      return StatusKind.MISSING;
    else if (item instanceof MissingItem)
      return StatusKind.MISSING;
    else if (item instanceof UnversionedItem)
      return StatusKind.ADDED;
    else if (item instanceof SmartMoveItem)
      return StatusKind.MOVED;
    else if (item instanceof CaseChangedItem)
      return StatusKind.MODIFIED;
    else if (item instanceof CommittableChange)
      return statusKind((CommittableChange) item);
    else if (item instanceof MovedItem)
      return StatusKind.MOVED;
    else if (item instanceof UncommittableItem)
      return StatusKind.UNCOMMITTABLE;

    throw new FrameException();
  }

  private CellValue defaultIcon()
  {
    return DirectoryStateIcon.NORMAL.getIcon(false);
  }

  /**
   * Used for COPIED changes: the copied directory icon, or the copied file image.
   */
  private CellValue propertyIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.COPIED.getIcon(false) : StatusIcons.copiedIcon.getImageDescriptor();
  }

  /**
   * Used for both moved item types: the moved directory icon, but the external image for files.
   */
  private CellValue lockIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.MOVED.getIcon(false) : StatusIcons.externalIcon.getImageDescriptor();
  }

  private CellValue addedIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.ADDED.getIcon(false) : StatusIcons.addedIcon.getImageDescriptor();
  }

  /**
   * Used for UnversionedItem.
   */
  private CellValue fileIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.UNVERSIONED.getIcon(false) : StatusIcons.unversionedIcon.getImageDescriptor();
  }

  private CellValue deletedIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.REMOVED.getIcon(false) : StatusIcons.deletedIcon.getImageDescriptor();
  }

  /**
   * Returns the missing-state icons; resolveIcon uses it for MissingItem.
   */
  private CellValue modifiedIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.MISSING.getIcon(false) : StatusIcons.missingIcon.getImageDescriptor();
  }

  /**
   * Returns the replaced-state icons; statusIcon uses it for REPLACED changes.
   */
  private CellValue conflictIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.REPLACED.getIcon(false) : StatusIcons.replacedIcon.getImageDescriptor();
  }

  /**
   * replacedIcon, ignoredIcon and unversionedIcon (the three kinds of modification) all show the
   * modified icons.
   */
  private CellValue replacedIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.MODIFIED.getIcon(false) : StatusIcons.modifiedIcon.getImageDescriptor();
  }

  private CellValue ignoredIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.MODIFIED.getIcon(false) : StatusIcons.modifiedIcon.getImageDescriptor();
  }

  private CellValue unversionedIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.MODIFIED.getIcon(false) : StatusIcons.modifiedIcon.getImageDescriptor();
  }

  /**
   * Accepts files only. resolveIcon calls it for CaseChangedItem, where it returns the switched
   * file image, and a directory path fails the precondition.
   */
  private CellValue missingIcon(final boolean isDirectory)
  {
    Preconditions.check(!isDirectory);

    return StatusIcons.switchedIcon.getImageDescriptor();
  }

  /**
   * Used for CONFLICTED items: the conflict directory icon, or the conflicted file image.
   */
  private CellValue treeConflictIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.CONFLICT.getIcon(false) : StatusIcons.conflictedIcon.getImageDescriptor();
  }

  /**
   * Used for BLOCKED items: the obstructed icons.
   */
  private CellValue externalIcon(final boolean isDirectory)
  {
    return isDirectory ? DirectoryStateIcon.OBSTRUCTED.getIcon(false) : StatusIcons.obstructedIcon.getImageDescriptor();
  }

  /**
   * Accepts files only; used for PHANTOM items, and returns the obstructed file image.
   */
  private CellValue copiedIcon(final boolean isDirectory)
  {
    Preconditions.check(!isDirectory);

    return StatusIcons.obstructedIcon.getImageDescriptor();
  }

  /**
   * Accepts files only; used for INACCESSIBLE items, and returns the tree-conflict file image.
   */
  private CellValue switchedIcon(final boolean isDirectory)
  {
    Preconditions.check(!isDirectory);

    return StatusIcons.treeConflictIcon.getImageDescriptor();
  }

  /**
   * Picks a helper from the change kind and the path's directory flag. For example, a file with
   * MODIFIED_CONTENT goes through replacedIcon and gets the modified file image.
   */
  private CellValue statusIcon(final CommittableChange item)
  {
    final WorkingPath file = item.getPath();
    final boolean isDirectory = file.isDirectory();
    final ChangeKind kind = item.getKind();

    if (kind == ChangeKind.ADDED)
      return addedIcon(isDirectory);
    else if (kind == ChangeKind.COPIED)
      return propertyIcon(isDirectory);
    else if (kind == ChangeKind.REMOVED)
      return deletedIcon(isDirectory);
    else if (kind == ChangeKind.REPLACED)
      return conflictIcon(isDirectory);
    else if (kind == ChangeKind.MODIFIED_CONTENT)
      return replacedIcon(isDirectory);
    else if (kind == ChangeKind.MODIFIED_CONTENT_PROPERTIES)
      return ignoredIcon(isDirectory);
    else if (kind == ChangeKind.MODIFIED_PROPERTIES)
      return unversionedIcon(isDirectory);

    throw new FrameException();
  }

  private StatusKind statusKind(final CommittableChange item)
  {
    final ChangeKind kind = item.getKind();

    // REMOVED maps to MISSING, and all three modified kinds become MODIFIED, so the status alone
    // does not tell content changes from property changes.
    if (kind == ChangeKind.ADDED)
      return StatusKind.ADDED;
    else if (kind == ChangeKind.COPIED)
      return StatusKind.COPIED;
    else if (kind == ChangeKind.REMOVED)
      return StatusKind.MISSING;
    else if (kind == ChangeKind.REPLACED)
      return StatusKind.REPLACED;
    else if (kind == ChangeKind.MODIFIED_CONTENT || kind == ChangeKind.MODIFIED_PROPERTIES || kind == ChangeKind.MODIFIED_CONTENT_PROPERTIES)
      return StatusKind.MODIFIED;

    throw new FrameException();
  }

  /**
   * Only these four StatusKinds are handled; any other kind throws FrameException.
   */
  private CellValue changeIcon(final UncommittableItem item)
  {
    final WorkingPath file = item.getPath();
    final boolean isDirectory = file.isDirectory();
    final StatusKind kind = item.getKind();

    if (kind == StatusKind.CONFLICTED)
      return treeConflictIcon(isDirectory);
    else if (kind == StatusKind.BLOCKED)
      return externalIcon(isDirectory);
    else if (kind == StatusKind.PHANTOM)
      return copiedIcon(isDirectory);
    else if (kind == StatusKind.INACCESSIBLE)
      return switchedIcon(isDirectory);

    throw new FrameException();
  }
}
