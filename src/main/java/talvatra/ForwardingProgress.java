/*
 * Duplicates each progress update: text and transfer counts go first to the target scope, then to
 * the progress scope of the wrapper's activity listener, fetched anew on every call.
 */
package talvatra;

class ForwardingProgress implements ProgressScope {
  final ProgressScope target;
  final ActivityWrapper wrapper;

  /**
   * Constructor.
   *
   * @param wrapper     the forwarder
   * @param target the forwarding target
   */
  ForwardingProgress(ActivityWrapper wrapper, ProgressScope target) {
    this.wrapper = wrapper;
    this.target = target;
  }

  @Override
  public void updateTransfer(long current, long total) {
    target.updateTransfer(current, total);
    wrapper.activity.getProgress().updateTransfer(current, total);
  }

  @Override
  public void setText(String text) {
    target.setText(text);
    wrapper.activity.getProgress().setText(text);
  }
}
