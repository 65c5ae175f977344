/*
 * Adds the panel's changes action to a menu being built for the tree, looking the action up from
 * the panel on each call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ComparePanelListener extends MenuBuilderContributor {

  final ComparePanel2 owner;

  ComparePanelListener(ComparePanel2 owner) {
    this.owner = owner;
  }

  @Override
  protected void contribute(@NotNull MenuBuilder builder) {
    PanelKind panel = owner.getPanel();
    Action action = panel.getAction(ChangesViewOptions.CHANGES);
    builder.add(action);
  }
}
