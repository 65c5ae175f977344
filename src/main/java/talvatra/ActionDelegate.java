/*
 * Adapter that forwards run to the owner's perform, and cancel to the owner's task.
 */
package talvatra;

class ActionDelegate extends BaseDelegate {
  final DelegateOwner owner;

  ActionDelegate(final DelegateOwner delegateOwner) {
    owner = delegateOwner;
  }

  @Override
  public void run() {
    owner.perform();
  }

  @Override
  public void cancel() {
    owner.task.cancel();
  }
}
