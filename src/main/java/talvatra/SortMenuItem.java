/*
 * Menu item for one sort order. Running it asks the builder to switch to that order, and it is
 * marked selected when that order is the stored one, compared by identity.
 */
package talvatra;

final class SortMenuItem extends Action {
  
  private final BranchSortOrder order;
  final SortMenuBuilder owner;
  
  SortMenuItem(SortMenuBuilder owner, BranchSortOrder order) {
    this.owner = owner;
    this.order = order;
    setText(order.getName());
    setTooltip("");
    setEnabled(true);
    setVisible(true);
  }
  
  protected void perform() {
    owner.setSortOrder(order);
  }
  
  final void updateSelected() {
    setSelected(owner.selection.getSortState().getOrder() == order);
  }
}
