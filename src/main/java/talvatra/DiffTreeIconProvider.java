/*
 * Renders directory nodes of the compare tree. The icon is chosen from the node's content status.
 * The label is the formatted right-side URL for the root and the plain name for any other node.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

final class DiffTreeIconProvider implements NodeRenderer<DirectoryNode2> {

  private final UrlFormatter resourceSource;
  private final ImageStrip iconFactory;
  private final ImageHolder iconSlot;

  public DiffTreeIconProvider(UrlFormatter resourceSource) {
    this.resourceSource = resourceSource;

    //noinspection ConstantConditions
    Image baseImage = NodeKindMapper.toIconKind(ChangeAction.MODIFIED).getImage(false);
    iconFactory = ImageStrip.create(baseImage, 0, 0);
    iconSlot = iconFactory.newHolder();
  }

  @Override
  public CellValue getIcon(DirectoryNode2 element, CellContext iconContext) {
    // The selected variants of modified and unchanged show as modified; any status outside the
    // listed ones fails the check.
    ChangeKind2 kind = element.getState().getStatus();

    DirectoryStateIcon icon;
    if (kind == ChangeKind2.ADDED) {
      icon = DirectoryStateIcon.ADDED;
    } else if (kind == ChangeKind2.REMOVED) {
      icon = DirectoryStateIcon.REMOVED;
    } else if (kind == ChangeKind2.MODIFIED || kind == ChangeKind2.MODIFIED_SELECTED ||
        kind == ChangeKind2.UNCHANGED_SELECTED) {
      icon = DirectoryStateIcon.MODIFIED;
    } else {
      //noinspection ConstantConditions
      Preconditions.check(kind == ChangeKind2.UNCHANGED);
      icon = DirectoryStateIcon.NORMAL;
    }

    // The one shared holder is refilled on each call and the same strip is returned, so a returned
    // value reflects only the latest call.
    iconSlot.setImage(icon.getImage(false));
    return iconFactory;
  }

  @Override
  public void writeLocation(DirectoryNode2 element, ProgressSink2 context) {
  }

  @Override
  public void writeRow(DirectoryNode2 element, CellContext iconContext, ProgressSink2 label) {
    label.setText(element.getPath().isRoot() ? resourceSource.formatUrl(element.getState().getRightLocation().getPath()) :
        element.getName());
  }
}
