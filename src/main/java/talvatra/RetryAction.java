/*
 * Background task that reruns the panel's status cache scan through refreshStatus.
 */
package talvatra;

class RetryAction extends BackgroundTask {

  final StatusCachePanel panel;

  RetryAction(StatusCachePanel panel) {
    this.panel = panel;
  }

  @Override
  protected void run() {
    this.panel.refreshStatus();
  }
}
