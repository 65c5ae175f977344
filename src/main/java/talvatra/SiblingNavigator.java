/*
 * Steps through the entries of a check list for diffing, with no wrap-around. getSibling moves
 * from the current entry's position by an offset, selects the neighbour in the list and returns
 * it. Each entry becomes a SingleNodeProvider, and entries count as the same when their paths are
 * equal.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SiblingNavigator extends NavigatorBase<ChangeEntry> {
  private final CheckList items;
  private final ViewContext context;

  public SiblingNavigator(@NotNull NavigatorContext context, @NotNull DiffProviderFactory providerFactory, @NotNull CheckList items, @NotNull ViewContext context1) {
    super(true, context, providerFactory);
    this.items = items;
    this.context = context1;
  }

  @Override
  @Nullable
  protected ChangeEntry getSibling(int offset) {
    List<ChangeEntry> items = this.items.getItems();
    int pos = items.indexOf(getCurrent());
    // If the current entry is not in the list, there is no sibling.
    if (pos < 0) {
      return null;
    }

    pos += offset;
    // With five items and the current one at index 4, offset +1 gives 5, which is outside 0..4, so
    // the result is null. The same happens for index 0 with offset -1.
    if (MathUtil.isInRange(0L, pos, items.size() - 1)) {
      ChangeEntry sibling = items.get(pos);
      // Navigation also changes the list selection.
      this.items.select(sibling);
      return sibling;
    }

    return null;
  }

  @Override
  public boolean wrapsAround() {
    return false;
  }

  @Override
  @NotNull
  protected NodeDiffProvider toNodeProvider(@NotNull ChangeEntry node) {
    return new SingleNodeProvider(node, context);
  }

  @Override
  protected boolean isSameNode(@NotNull ChangeEntry a, @NotNull ChangeEntry b) {
    return a.getPath().equals(b.getPath());
  }

  public void selectFirst() {
    List<ChangeEntry> items = this.items.getSelectedItems();
    // Starts at the first selected item, or at null when nothing is selected.
    navigateTo(items.size() > 0 ? items.get(0) : null, NavigationMode.INITIAL);
  }
}
