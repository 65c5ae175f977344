/*
 * Text column that lists commit items by their path string and uses the item's appearance as the
 * icon. toText, getIcon and compare cast each element to CommitItem and call the typed methods,
 * and forward chooses the sort direction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PathColumn extends TextColumn
{
  public PathColumn()
  {
    super("Path");
  }

  @Nullable
  public CellValue iconFor(@NotNull final CommitItem item)
  {
    return item.getAppearance();
  }

  @NotNull
  public String getPath(@NotNull final CommitItem item)
  {
    return item.getInfo().getPathString();
  }

  public int comparePaths(@NotNull final CommitItem item1, @NotNull final CommitItem item2, final boolean forward)
  {
    // Sorts on the same path strings that getPath shows, so the displayed text and the sort order
    // agree.
    return Comparisons.applyDirection(Comparisons.compare(item1.getInfo().getPathString(), item2.getInfo().getPathString()), forward);
  }

  @Override
  @NotNull
  public String toText(@NotNull final Object element)
  {
    return getPath((CommitItem) element);
  }

  @Override
  @Nullable
  public CellValue getIcon(@NotNull final Object element)
  {
    return iconFor((CommitItem) element);
  }

  @Override
  public int compare(@NotNull final Object o1, @NotNull final Object o2, final boolean forward)
  {
    return comparePaths((CommitItem) o1, (CommitItem) o2, forward);
  }
}
