/*
 * Reads property values for the root of a path node and turns them into bug-tracker values. Its
 * task callback then opens a BugtraqModel for them and queues ShowBugtraqDialogTask to apply the
 * edited values to the target.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class SetBugtraqPropertiesAction extends PropertyReader {

  final ActionContext node;

  public SetBugtraqPropertiesAction(@NotNull PathNode pathNode, @NotNull ActionContext node) {
    super(pathNode.getRoot().getLocation(), null);
    this.node = node;
  }

  @Override
  protected EdtAction createTask(@NotNull RepositoryLocation target, @NotNull List values, @NotNull ClientContext clientContext) {
    // The raw property list is converted here, and the callback passes the converted values back
    // to runDialog on the event-dispatch thread.
    BugtraqValues entry = BugtraqValues.fromList(values);

    return new BugtraqPropertiesCallback(this, entry, target);
  }

  void runDialog(BugtraqValues entry, RepositoryLocation target, DialogDisplayer displayer) {
    BugtraqModel model = new BugtraqModel(entry, displayer);
    model.execute(new ShowBugtraqDialogTask(this, model, target));
  }
}
