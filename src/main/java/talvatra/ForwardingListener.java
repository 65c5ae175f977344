/*
 * Bridges item change events and model change events to one ValueListener, and always reports the
 * owning ForwardingItem as the changed source, whatever the real sender was.
 */
package talvatra;

class ForwardingListener implements ChangeListener, ModelListener {
  final ValueListener listener;
  final ForwardingItem self;

  ForwardingListener(ForwardingItem item, ValueListener l) {
    self = item;
    listener = l;
  }

  public void fire(AbstractItem source) {
    listener.notifyChanged(self);
  }

  @Override
  public void notifyChanged(Object source) {
    fire((AbstractItem)source);
  }

  @Override
  public void onChange() {
    listener.notifyChanged(self);
  }
}
