package talvatra;

import org.jetbrains.annotations.NotNull;

final class ChangeColumn extends TextColumn
{
  public ChangeColumn()
  {
    super("Change");
  }

  public void describe(@NotNull final CommitItem item, @NotNull final ProgressSink2 collectors)
  {
    final CommittableItem change = item.getChange();

    collectors.append(item.getStatus().getText());

    // Only uncommittable items get a detail suffix, giving text such as "label (detail)".
    if (change instanceof UncommittableItem) {
      final UncommittableItem uncommittableChange = (UncommittableItem) change;

      collectors.append(" (");

      // The detail is drawn in the detail style, then the default style is set again, so the
      // closing parenthesis and later text are not drawn in the detail style.
      collectors.setStyle(TextStyles.CHANGE_DETAIL);

      uncommittableChange.describeTo(collectors);

      collectors.setStyle(MessageType.DEFAULT);
      collectors.append(")");
    }
  }

  public CellValue iconFor(@NotNull final CommitItem item)
  {
    return item.getAppearance();
  }

  /**
   * Sorts by the item's status kind (the commit list's order) rather than by the shown text; forward sets the direction.
   */
  public int compareChanges(@NotNull final CommitItem item1, @NotNull final CommitItem item2, final boolean forward)
  {
    return Comparisons.applyDirection(Comparisons.compare(item1.getStatus(), item2.getStatus()),
        forward);
  }

  @Override
  public CellValue getIcon(@NotNull final Object element)
  {
    return iconFor((CommitItem) element);
  }

  @Override
  public void appendText(@NotNull final Object element, @NotNull final ProgressSink2 collectors)
  {
    describe((CommitItem) element, collectors);
  }

  @Override
  public int compare(@NotNull final Object o1, @NotNull final Object o2, final boolean forward)
  {
    return compareChanges((CommitItem) o1, (CommitItem) o2, forward);
  }
}
