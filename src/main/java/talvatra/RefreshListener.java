/*
 * On each load callback, queues a non-forced LOG refresh on the requester through
 * Environment.runLater, ignoring the scope, the progress state and the cancel token.
 */
package talvatra;

final class RefreshListener implements EntryLoadCallback {
  final RefreshRequester refreshable;

  RefreshListener(RefreshRequester refresher) {
    this.refreshable = refresher;
  }

  @Override
  public void load(long scope, ProgressScope state, CancelToken token) {
    RefreshRequester refresher = this.refreshable;
    Environment.runLater(() -> {
        refresher.refresh(RefreshKind.LOG, false);
    });
  }
}
