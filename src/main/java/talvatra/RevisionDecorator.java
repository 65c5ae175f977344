/*
 * Renders a change tree node as a cell: an icon chosen from its action, the path text with
 * copy-source details, and a localized name for the action. The icon cell value is created once
 * and its holder is reused, so each getImage call swaps the icon in the same shared object. The
 * Object overloads cast to ChangeTreeNode and delegate.
 */
package talvatra;

final class RevisionDecorator implements TreeCellRenderer {

  private final IconCellValue image;
  private final IconHolder label;
  private final UrlFormatter repositories;

  public RevisionDecorator(UrlFormatter repositories) {
    this.repositories = repositories;

    // The MODIFIED icon only seeds the reusable cell value; getImage replaces it for each node.
    DirectoryStateIcon icon = NodeKindMapper.toIconKind(ChangeAction.MODIFIED);

    this.image = IconCellValue.create(icon.getIcon(false));

    label = image.getIconHolder();
  }

  public CellValue getImage(ChangeTreeNode element, CellContext cell) {
    DirectoryStateIcon icon = NodeKindMapper.toIconKind(element.getAction());
    // Every call returns the same image instance, so a later call changes what an earlier result
    // shows.
    label.setIcon(icon.getIcon(cell.isSelected()));

    return image;
  }

  public void writeDetails(ChangeTreeNode element,
                         CellContext context,
                         ProgressSink2 writer) {
    String displayedPath = element.getPath();
    // An empty path is shown as ".".
    if (displayedPath.length() <= 0) {
      displayedPath = ".";
    }
    writer.append(displayedPath);

    final SvnUrl urlBase = element.getCopyFromUrl();

    // Nodes without a copy source show only the path.
    if (urlBase == null) {
      return;
    }

    writer.setStyle(MessageType.DETAIL);

    StringBuilder additionalInfo = new StringBuilder();
    additionalInfo.append(" (from ");

    // The source URL is left out when it equals the node's own URL, giving " (from 12)" instead of
    // " (from <formatted URL> at 12)".
    if (!urlBase.equals(element.getUrl())) {
      additionalInfo.append(repositories.formatUrl(urlBase)).append(" at ");
    }

    additionalInfo.append(element.getCopyFromRevision()).append(")");

    writer.append(additionalInfo.toString());
  }

  public void writeType(ChangeTreeNode element, ProgressSink2 writer) {

    final ChangeAction actionKind = element.getAction();
    String status = null;
    // A null action writes no type text; an action outside the five known values throws
    // FrameException.
    if (actionKind == null) {
      return;
    } else if (actionKind == ChangeAction.ADDED) {
      status = DirectoryStateText.getName(DirectoryState.ADDED);
    } else if (actionKind == ChangeAction.COPIED) {
      status = DirectoryStateText.getName(DirectoryState.COPIED);
    } else if (actionKind == ChangeAction.DELETED) {
      status = DirectoryStateText.getName(DirectoryState.REMOVED);
    } else if (actionKind == ChangeAction.MODIFIED) {
      status = DirectoryStateText.getName(DirectoryState.MODIFIED);
    } else if (actionKind == ChangeAction.REPLACED) {
      status = DirectoryStateText.getName(DirectoryState.REPLACED);
    } else
      throw new FrameException();

    writer.append(status);
  }

  @Override
  public void writeType(Object o, ProgressSink2 Highlightwriter) {
    writeType((ChangeTreeNode) o, Highlightwriter);
  }

  @Override
  public void writeDetails(Object element, CellContext cell, ProgressSink2 writer) {
    writeDetails((ChangeTreeNode) element, cell, writer);
  }

  @Override
  public CellValue getImage(Object element, CellContext context) {
    return getImage((ChangeTreeNode) element, context);
  }
}
