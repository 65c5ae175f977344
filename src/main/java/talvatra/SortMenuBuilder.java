/*
 * Builds the two sort-order menu items and keeps them in step with the target's sort state.
 * Choosing an order stores it in the shared sort state, updates the selected mark on every created
 * item, and refreshes the tree. Choosing the order that is already stored does nothing.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

final class SortMenuBuilder {

  private final Collection items;
  private final BranchTree model;
  final BranchTagTarget selection;

  public SortMenuBuilder(@NotNull BranchTree model, @NotNull BranchTagTarget selection) {
    this.items = new ArrayList();
    this.model = model;
    this.selection = selection;
  }

  public void populateMenu(@NotNull SubmenuBuilder menu) {
    menu.addItem(createSortItem(BranchSortOrder.byName));
    menu.addItem(createSortItem(BranchSortOrder.byRevision));
  }

  public void selectBranch(BranchNode branch) {
    // Sorts the branch's child branches by the order currently stored in the sort state.
    branch.sortChildren(selection.getSortState().getOrder());
  }

  private Action createSortItem(BranchSortOrder order) {
    final SortMenuItem item = new SortMenuItem(this, order);
    item.updateSelected();
    // Items are kept so that setSortOrder can update their marks; populating the menu twice keeps
    // both sets.
    items.add(item);
    return item;
  }

  final void setSortOrder(BranchSortOrder order) {
    if (selection.getSortState().getOrder() == order) {
      return;
    }
    selection.getSortState().setOrder(order);
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      ((SortMenuItem) iterator.next()).updateSelected();
    }
    model.refresh();
  }
}
