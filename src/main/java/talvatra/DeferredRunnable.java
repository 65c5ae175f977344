/*
 * Background task that only runs the wrapped runnable, so the confirmation dialog can start the
 * cleanup work.
 */
package talvatra;

class DeferredRunnable extends BackgroundTask {
  final Runnable runnable;
  final CacheCleanupDialog dialog;

  DeferredRunnable(CacheCleanupDialog dialog, final Runnable runnable) {
    this.dialog = dialog;
    this.runnable = runnable;
  }

  @Override
  protected void run() {
    runnable.run();
  }
}
