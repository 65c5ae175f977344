/*
 * Subversion notification callback that reports notifications as transfer progress out of 100 and,
 * when polled, aborts the running operation once its cancel token reports cancellation.
 */
package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;

/**
 * Implementation of the Subversion notification callback.
 */
public final class NotifyProgressListener extends NotifyBase {
  private final ProgressScope progress;
  private final CancelToken cancelCheck;

  /**
   * Throws {@link AbortException} if the operation was cancelled.
   */
  public static void checkCancelled(CancelToken cancel) {
    // A null token means there is nothing to cancel, so nothing is thrown.
    if (cancel != null && cancel.isCancelled()) {
      throw new AbortException();
    }
  }

  /**
   * Creates a new listener.
   */
  public NotifyProgressListener(ProgressScope progress, CancelToken cancel) {
    this.progress = progress;
    this.cancelCheck = cancel;
  }

  @Override
  public void onNotify(ClientNotifyInformation info) {
    final double fraction = 0;
    final int progress100 = MathUtil.clamp(0, (int) Math.round(fraction), 100);
    progress.updateTransfer(progress100, 100);
  }

  @Override
  public void poll() {
    // Throws AbortException out of the callback, which is how a cancel reaches the running
    // Subversion operation.
    checkCancelled(cancelCheck);
  }

}
