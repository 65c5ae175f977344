/*
 * Action whose perform step simply delegates to the action group's runAction.
 */
package talvatra;

class TaskAdapter extends Action {
  final ActionGroup actionGroup;

  TaskAdapter(ActionGroup actionGroup) {
    this.actionGroup = actionGroup;
  }

  @Override
  protected void perform() {
    actionGroup.runAction();
  }
}
