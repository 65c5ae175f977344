/*
 * Delete action for the user table. It is enabled when the base check passes and at least one row
 * is selected. It removes the selected entries from the panel's user list, then clears the table
 * selection.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

class TreeRemoveAction extends TreeAction {
  final UserNameSelectionPanel owner;

  TreeRemoveAction(final UserNameSelectionPanel userNameSelectionPanel, final TreeWidget treeWidget) {
    super(treeWidget);
    owner = userNameSelectionPanel;
  }

  @Override
  protected boolean canExecute(@NotNull final TreeWidget treeHolder) {
    return super.canExecute(treeHolder) && treeHolder.getSelectionCount() > 0;
  }

  protected void removeSelected(@NotNull final TreeWidget treeHolder) {
    owner.selectedUsers.removeAll(treeHolder.getSelection());
    // With the selection cleared, canExecute turns false until the user picks rows again.
    owner.userTable.setSelection((Collection) Collections.emptyList());
  }

  @Override
  protected void execute(@NotNull final Object o) {
    removeSelected((TreeWidget) o);
  }

  @Override
  protected boolean isEnabled(@NotNull final Object o) {
    return canExecute((TreeWidget) o);
  }
}
