/*
 * Acts as the delete action for the realm table: it removes the selected realm entries from the
 * owning RealmsTable's item list and then redisplays that list in the owner's CheckList. It can be
 * used only after the owner's createContents has assigned that list, because it writes through the
 * owner's package-private fields.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RealmTableModel extends ObjectTableModel {
  final RealmsTable owner;

  RealmTableModel(RealmsTable realmsTable, ObjectSelection objectSelection) {
    super(objectSelection);
    this.owner = realmsTable;
  }

  @Override
  protected boolean isSelectable(@NotNull ObjectSelection objectSelection) {
    if (objectSelection == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    return super.isSelectable(objectSelection) && objectSelection.getCount() > 0;
  }

  protected void removeSelected(@NotNull ObjectSelection objectSelection) {
    if (objectSelection == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Removes the selected entries from the owner's list, then shows the remaining ones.
    this.owner.items.removeAll(objectSelection.getSelectedItems());
    this.owner.dialog.setItems(this.owner.items);
  }

  @Override
  protected void removeItem(@NotNull Object obj) {
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    removeSelected((ObjectSelection) obj);
  }

  @Override
  protected boolean isRemovable(@NotNull Object obj) {
    // Removal is allowed under exactly the same conditions as selection.
    if (obj == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    return isSelectable((ObjectSelection) obj);
  }
}
