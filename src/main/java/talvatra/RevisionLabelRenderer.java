package talvatra;

import org.jetbrains.annotations.NotNull;

final class RevisionLabelRenderer extends AbstractLabelRenderer {

  public static final String label = LogStrings2.getRevisionLabel();
  private final RevisionSelectionListener source;

  public RevisionLabelRenderer(RevisionSelectionListener source) {
    super(label);
    this.source = source;
  }

  protected void render(@NotNull RevisionNode2 node, @NotNull ProgressSink2 consumer) {
    String name = node.getName();
    long rev = node.getRevisionedItem().getRevision();

    if (name != null) {
      consumer.append(name);
      consumer.append(" ");

      // A named node renders as "name (42)", with the revision shown as detail. An unnamed node
      // renders as just "42".
      consumer.append("(" + rev + ")", MessageType.DETAIL);
    } else {
      consumer.append(String.valueOf(rev));
    }
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  /**
   * Returns null when no selection listener was supplied, so no image is shown.
   */
  public CellValue getCellValue(@NotNull RevisionNode2 baton) {
    if (source == null) {
      return null;
    }

    long revision = baton.getRevisionedItem().getRevision();
    return ImageStrip.toCellValue(source.getImage(revision));
  }

  public int compare(@NotNull RevisionNode2 b1, @NotNull RevisionNode2 b2, boolean reverse) {
    return LongComparisons.compareNullable(b1.getRevisionedItem().getRevision(), b2.getRevisionedItem().getRevision(), reverse);
  }

}
