/*
 * Carries the bug-tracker values read for a target back to SetBugtraqPropertiesAction. When run on
 * the event-dispatch thread, it asks that action to open its dialog.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class BugtraqPropertiesCallback implements EdtAction {
  final BugtraqValues properties;
  final RepositoryLocation target;
  final SetBugtraqPropertiesAction action;

  BugtraqPropertiesCallback(SetBugtraqPropertiesAction action, BugtraqValues entry, RepositoryLocation target) {
    this.action = action;
    this.properties = entry;
    this.target = target;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer displayer) {
    action.runDialog(properties, target, displayer);
  }
}
