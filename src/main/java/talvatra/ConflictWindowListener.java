/*
 * Listener on the main solver window that closes the read-only base view when the solver closes;
 * opening, applying and cancelling need no action.
 */
package talvatra;

class ConflictWindowListener implements WindowListener {

  ConflictWindowListener(ConflictSolveTask owner, BaseChangesView view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onOpen() {
  }

  @Override
  public void onClose() {
    view.closeWindow();
  }

  @Override
  public void onApply() {
  }

  @Override
  public void onCancel() {
  }

  final BaseChangesView view;
  final ConflictSolveTask owner;
}
