/*
 * Adapts a cancellation check to the client callback interface. Notifications and progress events
 * are dropped, and checkCancelled throws CancelledException as soon as the check reports
 * cancellation.
 */
package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

class NotifyCallbackAdapter implements ClientCallback {

  private final CancelCheck2 cancelCheck;

  public NotifyCallbackAdapter(@NotNull CancelCheck2 cancelCheck) {
    this.cancelCheck = cancelCheck;
  }

  @Override
  public void onNotify(ClientNotifyInformation info) {
  }

  @Override
  public void checkCancelled() throws CancelledException {

    if (this.cancelCheck.isCancelled())
      throw new CancelledException();
  }

  @Override
  public void onProgress(NotifyEvent event) {
  }
}
