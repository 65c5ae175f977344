/*
 * Sortable revision column. An entry with no revision shows HEAD, and any other entry shows the
 * number. Sorting compares the nullable revisions through LongComparisons in the given direction.
 * Both Object-typed overrides cast to ExternalsEntry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ExternalsRevisionColumn extends ComparableColumn {
  public ExternalsRevisionColumn() {
    super(ExternalsLabels.getRevisionLabel());
  }

  public String formatRevision(@NotNull ExternalsEntry entry) {
    Long revision = entry.getRevision();
    // For example, a null revision gives "HEAD" and 1234 gives "1234".
    return revision == null ? "HEAD" : String.valueOf(revision);
  }

  public int compareRevisions(@NotNull ExternalsEntry first, @NotNull ExternalsEntry second, boolean ascending) {
    return LongComparisons.compareNullable(first.getRevision(), second.getRevision(), ascending);
  }

  @Override
  public boolean isComparable() {
    return true;
  }

  @Override
  public String formatValue(@NotNull Object value) {
    return formatRevision((ExternalsEntry) value);
  }

  @Override
  public int compareValues(@NotNull Object first, @NotNull Object second, boolean ascending) {
    return compareRevisions((ExternalsEntry) first, (ExternalsEntry)second, ascending);
  }
}
