/*
 * Maps a file entry's content status to a status icon. Unchanged and any other unlisted status get
 * the plain file icon.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the status icon of a file entry.
 */
final class FileIconProvider extends IconProviderBase {

  public FileIconProvider() {
    super(new NodeOrdering());
  }

  public CellValue getIcon(@NotNull ChangeEntry element) {
    // Only the content status is read; the property status does not affect the icon.
    ChangeKind2 contentStatus = element.getState().getStatus();

    if (contentStatus == ChangeKind2.ADDED) {
      return StatusIcons.addedIcon.getImageDescriptor();
    } else if (contentStatus == ChangeKind2.REMOVED) {
      return StatusIcons.deletedIcon.getImageDescriptor();
    } else if (contentStatus == ChangeKind2.MODIFIED) {
      return StatusIcons.modifiedIcon.getImageDescriptor();
    } else if (contentStatus == ChangeKind2.MODIFIED_SELECTED) {
      return StatusIcons.ignoredIcon.getImageDescriptor();
    } else if (contentStatus == ChangeKind2.UNCHANGED_SELECTED) {
      return StatusIcons.missingIcon.getImageDescriptor();
    } else {
      return StatusIcons.fileIcon.getImageDescriptor();
    }
  }

  @Override
  public CellValue getItemIcon(@NotNull Object element) {
    // The element must be a ChangeEntry; anything else fails the cast.
    return getIcon((ChangeEntry)element);
  }
}
