/*
 * Text column that shows and sorts commit items by the file extension taken from their name;
 * forward picks the sort direction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ExtensionColumn2 extends TextColumn
{
  public ExtensionColumn2()
  {
    super("Ext.");
  }

  public String getExtension(@NotNull final CommitItem item)
  {
    // Only the last dot of the name counts; a name without one has an empty extension.
    final String name = item.getInfo().getName();
    // For example, "archive.tar.gz" gives dot 11 and the text "gz", and a name ending in a dot,
    // such as "notes.", also gives an empty string.
    final int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  public int compareExtensions(@NotNull final CommitItem item1, @NotNull final CommitItem item2, final boolean forward)
  {
    return Comparisons.applyDirection(Comparisons.compare(getExtension(item1), getExtension(item2)), forward);
  }

  @Override
  public String toText(@NotNull final Object element)
  {
    return getExtension((CommitItem) element);
  }

  @Override
  public int compare(@NotNull final Object o1, @NotNull final Object o2, final boolean forward)
  {
    return compareExtensions((CommitItem) o1, (CommitItem) o2, forward);
  }
}
