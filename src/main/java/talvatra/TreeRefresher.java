/*
 * Refresh handler that adds the panel's remove action to the submenu being filled, reading
 * realmTree anew at each refresh.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class TreeRefresher extends RefreshBase {
  final UserNameSelectionPanel owner;

  TreeRefresher(final UserNameSelectionPanel userNameSelectionPanel) {
    owner = userNameSelectionPanel;
  }

  @Override
  protected void fill(@NotNull final SubmenuBuilder realmTree) {
    realmTree.add(owner.realmTree);
  }
}
