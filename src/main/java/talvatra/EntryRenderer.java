/*
 * Serves the tree with one icon, row text and location text per node. getIcon returns the same
 * shared strip on every call after rewriting the image and offset in its holder. writeRow and
 * writeLocation write into the given sink, switching to the secondary style for the revision part.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.Nullable;

/**
 * Renders directory tree entries: picks an icon by node kind and writes the name, a
 * secondary-styled revision suffix and a location line. Files, which the tree lists while the
 * column panel is hidden, get their name, revision and URL and no icon.
 */
final class EntryRenderer implements NodeRenderer<RepoNode> {
  /**
   * One strip is shared by all rows, so its contents reflect only the most recent getIcon call and
   * must be used before the next one.
   */
  private final ImageStrip baseIcon = ImageStrip.create(NodeIcon.DEFAULT.getImage(false, false, false));
  private final ImageHolder iconBuilder = baseIcon.getImageHolder();

  @Override
  public CellValue getIcon(RepoNode node, CellContext context) {
    // Unscanned nodes and anything that is not a directory get no icon.
    if (node instanceof UnscannedNode || !(node instanceof DirectoryNode)) {
      return null;
    }
    DirectoryNode entry = (DirectoryNode) node;

    // Expanded entries show the expanded image shifted by one pixel each way.
    if (entry.isExpanded()) {
      iconBuilder.setImage(MenuIds.getExpandedImage());
      iconBuilder.setOffset(1, 1);
      return baseIcon;
    }
    else {
      // Reset is needed because the shared holder may still carry the 1,1 offset from an earlier
      // expanded row.
      iconBuilder.setOffset(0, 0);
    }

    NodeType entryType = entry.getNodeType();
    boolean hasFocus = entry.isSorted();
    boolean root = entryType == NodeType.ROOT;
    boolean selected = context.isSelected();

    // A revision root with a filter set gets the error icon, and one without a filter gets the
    // default icon. Other entries are matched by node type, and unlisted types fall back to the
    // default icon.
    if (entry instanceof RevisionRootNode) {
      if (((RevisionRootNode)entry).getFilter() != null) {
        iconBuilder.setImage(NodeIcon.ERROR.getImage(selected, hasFocus, root));
      }
      else {
        iconBuilder.setImage(NodeIcon.DEFAULT.getImage(selected, hasFocus, root));
      }
    }
    else if (entryType == NodeType.BRANCH) {
      iconBuilder.setImage(NodeIcon.BRANCH.getImage(selected, hasFocus, root));
    }
    else if (entryType == NodeType.TAG) {
      iconBuilder.setImage(NodeIcon.TAG.getImage(selected, hasFocus, root));
    }
    else if (entryType == NodeType.TRUNK) {
      iconBuilder.setImage(NodeIcon.TRUNK.getImage(selected, hasFocus, root));
    }
    else if (entryType == NodeType.INTERMEDIATE) {
      iconBuilder.setImage(NodeIcon.INTERMEDIATE.getImage(selected, hasFocus, root));
    }
    else {
      iconBuilder.setImage(NodeIcon.DEFAULT.getImage(selected, hasFocus, root));
    }

    return baseIcon;
  }

  @Override
  public void writeRow(RepoNode node, CellContext data, ProgressSink2 sink) {
    // Non-directory rows get name plus revision, e.g. name a.txt and revision 42 give "a.txt
    // (42)", with the suffix in the secondary style.
    if (!(node instanceof DirectoryNode)) {
      sink.append(node.getName());
      sink.setStyle(MessageType.SECONDARY);
      sink.append(" (" + node.getRevision() + ")");
      return;
    }
    DirectoryNode entry = (DirectoryNode) node;
    sink.append(getDisplayName(entry));
    sink.setStyle(MessageType.SECONDARY);
    // A null suffix (unscanned entries) appends nothing after the style switch.
    if (getRevisionSuffix(entry) != null) {
      sink.append(getRevisionSuffix(entry));
    }
  }

  @Override
  public void writeLocation(RepoNode entry, ProgressSink2 sink) {
    // Link nodes show "External: " and the link name, or "<Unknown>" after logging if reading the
    // name fails. A link node without a link shows "External parent", and all other nodes show
    // their decoded URL.
    if (entry instanceof DirectoryLinkNode) {
      ChildEntry link = ((DirectoryLinkNode)entry).getLink();
      if (link != null) {
        sink.append("External: ");
        try {
          sink.append(link.getName());
        }
        catch (ConflictException e) {
          Command.LOG.warn(e.getMessage(), e);
          sink.append("<Unknown>");
        }
      }
      else {
        sink.append("External parent");
      }
    }
    else {
      sink.append("URL: ");
      sink.append(entry.getFullInfo().toDecodedString());
    }
  }

  /**
   * Unscanned entries use their label, revision roots use their decoded location, and others use
   * their plain name.
   */
  private String getDisplayName(DirectoryNode entry) {
    if (entry instanceof UnscannedNode) {
      return ((UnscannedNode)entry).getLabel();
    }
    else if (entry instanceof RevisionRootNode) {
      return ((RevisionRootNode)entry).getInfo().toDecodedString();
    }
    else {
      return entry.getName();
    }
  }

  /**
   * Returns null for unscanned entries and "" for a link node without a link. A link at revision 7
   * gives " (external: 7)", and a null revision gives " (external: HEAD)".
   */
  @Nullable
  private String getRevisionSuffix(DirectoryNode entry) {
    if (entry instanceof UnscannedNode) {
      return null;
    }
    else if (entry instanceof DirectoryLinkNode) {
      ChildEntry link = ((DirectoryLinkNode)entry).getLink();
      if (link == null) {
        return "";
      }

      Long rev = link.getEntry().getRevision();
      return " (external: " + (rev != null ? String.valueOf(rev) : "HEAD") + ")";
    }
    else {
      // Revision roots prefer getRevision2, then getRevision if above zero. With no second
      // revision and revision 0 the suffix is empty.
      if (entry instanceof RevisionRootNode) {
        RevisionRootNode base = (RevisionRootNode)entry;
        return base.getRevision2() != null ?
            " (" + String.valueOf(base.getRevision2()) + ")" :
            (base.getRevision() > 0L ? " (" + String.valueOf(base.getRevision()) + ")" : "");
      }

      return " (" + entry.getRevision() + ")";
    }
  }
}
