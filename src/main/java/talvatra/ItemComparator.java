/*
 * Orders group items by their keys through Comparisons.compare; the untyped compare casts both
 * arguments to GroupItem.
 */
package talvatra;

import java.util.Comparator;

class ItemComparator implements Comparator {
  final ItemListModel owner;

  ItemComparator(ItemListModel owner) {
    this.owner = owner;
  }

  public int compareItems(GroupItem one, GroupItem two) {
    return Comparisons.compare(one.getKey(), two.getKey());
  }

  @Override
  public int compare(Object arg0, Object arg1) {
    return compareItems((GroupItem) arg0, (GroupItem) arg1);
  }
}
