/*
 * Combines a caller token and a listener's handle into one CancelToken: it is cancelled when
 * either is, setCancelled writes to both, and a null side is ignored.
 */
package talvatra;

class CombinedCancel implements CancelToken {
  final CancelToken cancelCheck;
  final CancelHandle activity;
  final ActivityWrapper owner;

  CombinedCancel(ActivityWrapper owner, CancelToken cancelCheck, CancelHandle activity) {
    this.owner = owner;
    this.cancelCheck = cancelCheck;
    this.activity = activity;
  }

  @Override
  public boolean isCancelled() {
    return (cancelCheck != null && cancelCheck.isCancelled()) ||
        (activity != null && activity.isCancelled());
  }

  @Override
  public void setCancelled(boolean cancelled) {
    if (cancelCheck != null) {
      cancelCheck.setCancelled(cancelled);
    }
    if (activity != null) {
      activity.setCancelled(cancelled);
    }
  }
}
