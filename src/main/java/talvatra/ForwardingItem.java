/*
 * Adapts an AbstractItem to LinkableLongValue: reads and writes of the number go to the item's
 * revision, and reads and writes of the value go to its status.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ForwardingItem implements LinkableLongValue {
  private final AbstractItem delegate;

  public ForwardingItem(AbstractItem delegate) {
    this.delegate = delegate;
  }

  @Override
  public Long getNumber() {
    return delegate.getRevision();
  }

  @Override
  public SvnRevision getValue() {
    return delegate.getStatus();
  }

  @Override
  public void setNumber(Long value) {
    delegate.setRevision(value);
  }

  @Override
  public void setValue(SvnRevision value) {
    delegate.setStatus(value);
  }

  @Override
  public void addListener(@NotNull ValueListener l) {
    // Each registration adds a fresh wrapper, so the listener is told about this adapter rather
    // than the underlying item.
    delegate.addListener(new ForwardingListener(this, l));
  }
}
