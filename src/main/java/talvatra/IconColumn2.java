package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for columns that can show a status icon in their cells.
 */
public abstract class IconColumn2 extends TableColumn {

  /**
   * Initialized when the class loads, so the icon strip must be available before the first column
   * is created.
   */
  public static final Image DEFAULT_ICON = Icons.overlayGrid().getImage(0, 2);

  private final ImageStrip iconStrip;
  private final ImageHolder activeIcon;
  private final ImageHolder overlayIcon;

  protected IconColumn2(TableContext context, boolean enableButtons, int dpiScaleFactor) {
    super(context);

    if (enableButtons) {
      Image baseIcon = Icons.getBaseIcon();

      // Strip offsets scale with the DPI factor. For example, with factor 2 the overlay sits at
      // x=24.
      this.iconStrip = ImageStrip.of(baseIcon, 6 * dpiScaleFactor, 0);
      this.activeIcon = iconStrip.createHolder();
      this.overlayIcon = iconStrip.createHolder();

      this.activeIcon.setImage(baseIcon);
      this.overlayIcon.setImage(DEFAULT_ICON);
      this.overlayIcon.setOffset(12 * dpiScaleFactor, 0 * dpiScaleFactor);
    } else {
      // Without buttons all icon fields are null, and getCell returns null before touching them.
      this.iconStrip = null;
      this.activeIcon = null;
      this.overlayIcon = null;
    }
  }

  @Override
  public final CellValue getCell(@NotNull TreeNode userObject, @NotNull CellContext cellContext) {
    // Returns null when buttons are disabled.
    if (iconStrip == null) {
      return null;
    }

    // Only the rows of change lists carry a status icon; other rows, such as their changed paths, show none.
    if (!(userObject.getUserObject() instanceof ChangeList)) {
      return null;
    }
    ChangeList changeList = (ChangeList) userObject.getUserObject();

    NodeStatus2 status = context.getNodeStatus(changeList);
    // Both holders are shared by every row. The returned strip is only valid until the next
    // getCell call.
    activeIcon.setImage(status == NodeStatus2.MODIFIED ? Icons.getSelectedIcon() : Icons.getBaseIcon());
    overlayIcon.setVisible(status == NodeStatus2.CONFLICTED);

    return iconStrip;
  }

  @Override
  public void populate(@NotNull TreeNode node, @NotNull CellContext cellContext, @NotNull ProgressSink2 monitor) {
    // The column that holds the tree shows the changed paths below an expanded revision.
    if (iconStrip != null && node.getUserObject() instanceof ChangeItem) {
      ChangeItem item = (ChangeItem) node.getUserObject();
      monitor.append((item.isAbsolute() ? "/" : "") + PathUtil.toDisplayString(item.getPath()));
      return;
    }
    super.populate(node, cellContext, monitor);
  }

  @Override
  public CellValue getNodeInfo(@NotNull RootNode userObject, @NotNull CellContext cellContext) {
    return getCell((TreeNode) userObject, cellContext);
  }

}
