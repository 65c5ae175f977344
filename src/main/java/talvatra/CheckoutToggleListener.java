/*
 * Mirrors a toggle into both the checkout context's options and the panel controller's enabled
 * state, so the two stay in step.
 */
package talvatra;

class CheckoutToggleListener extends ChangeListenerBase {
  final CommitPanel parent;

  CheckoutToggleListener(CommitPanel parent, ProgressSink progressSink, Command2 command) {
    super(progressSink, command);
    this.parent = parent;
  }

  @Override
  public void onToggle(boolean state) {
    ((CheckoutContext)parent.getContext()).getOptions().setEnabled(state);
    parent.panelController.setEnabled(state);
  }
}
