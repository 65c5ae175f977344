/*
 * Holds one context-menu choice: a display name, its current and base action states, and the
 * action set that ContextMenuPage hands to the editor.
 */
package talvatra;

import java.util.Set;

final class ContextMenuEntry implements Named2 {
  final String name;
  final ActionState2 current;
  final ActionState2 base;
  final Set flags;

  ContextMenuEntry(String name, ActionState2 current, ActionState2 base, Set flags) {
    this.name = name;
    this.current = current;
    this.base = base;
    this.flags = flags;
  }

  @Override
  public String getName() {
    return this.name;
  }
}
