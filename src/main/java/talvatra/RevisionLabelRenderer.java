/*
 * Renders the revision column for RevisionNode2 rows, supplies an optional icon from the selection
 * listener, and sorts rows by revision number.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RevisionLabelRenderer extends AbstractLabelRenderer {

  public static final String label = LogStrings2.getRevisionLabel();
  private final RevisionSelectionListener source;

  public RevisionLabelRenderer(RevisionSelectionListener source) {
    super(label);
    this.source = source;
  }

  protected void renderCell(@NotNull Object item, @NotNull ProgressSink2 consumer) {
    RevisionNode2 node = (RevisionNode2) item;
    String name = node.getName();
    long rev = node.getRevision().getRevision();

    // A named node shows its name, a space, then the revision in parentheses in DETAIL style, as
    // in trunk (57). An unnamed node shows just 57.
    if (name != null) {
      consumer.append(name);
      consumer.append(" ");

      consumer.append("(" + rev + ")", MessageType.DETAIL);
    } else {
      consumer.append(String.valueOf(rev));
    }
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  public CellValue createLockIconFor(@NotNull Object baton) {
    // Without a listener, no icon is offered.
    if (source == null) {
      return null;
    }

    long revision = ((RevisionNode2) baton).getRevision().getRevision();
    return ImageStrip.toCellValue(source.getImage(revision));
  }

  public int compare(@NotNull Object b1, @NotNull Object b2, boolean reverse) {
    // reverse is passed to compareNullable to flip the order.
    return LongComparisons.compareNullable(((RevisionNode2) b1).getRevision().getRevision(), ((RevisionNode2) b2).getRevision().getRevision(), reverse);
  }

}
