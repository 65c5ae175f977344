/*
 * Background task that converts the bug-tracker model's current values back into a property list.
 * It applies them to the target location as a property change through ChangeExecutor, under the
 * "Set Bugtraq-Properties" label.
 */
package talvatra;

import java.util.List;

class ShowBugtraqDialogTask extends BackgroundTask {
  final BugtraqModel model;
  final RepositoryLocation target;
  final SetBugtraqPropertiesAction action;

  ShowBugtraqDialogTask(SetBugtraqPropertiesAction action, BugtraqModel model, RepositoryLocation target) {
    this.action = action;
    this.model = model;
    this.target = target;
  }

  @Override
  protected void run() {
    List propertiesList = BugtraqValues.toList(model.getValues());
    // The command receives the full property list for the target, built from the model's values at
    // run time.
    PropertyDiffCommand command = new PropertyDiffCommand(target, propertiesList, true, false);
    ChangeExecutor.execute(action.node, command, MessageCatalog.get("Set Bugtraq-Properties"));
  }
}
