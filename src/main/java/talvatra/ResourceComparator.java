/*
 * Column titled "Content" that labels and sorts file entries by their property status, not their
 * content status. The sort direction is applied to the comparison of the two statuses.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ResourceComparator extends TextColumn<ChangeEntry> {

  public ResourceComparator() {
    super(Resources.getContentLabel());
  }

  @Override
  public String getSortName(@NotNull ChangeEntry element) {
    return element.getState().getPropStatus().getLabel();
  }

  @Override
  public int compareEntries(@NotNull ChangeEntry e1, @NotNull ChangeEntry e2, boolean ascending) {
    return Comparisons.applyDirection(Comparisons.compare(e1.getState().getPropStatus(), e2.getState().getPropStatus()), ascending);
  }
}
