/*
 * Passes progress events from a remote session on to that session's progress callback. Before it
 * does, it asks the remote to cancel its operation if the session's cancel listener reports
 * cancellation.
 */
package talvatra;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ProgressEvent;
import org.apache.subversion.javahl.callback.ProgressCallback;

class CancelAwareProgressCallback implements ProgressCallback {
  final RemoteSession session;

  CancelAwareProgressCallback(RemoteSession session) {
      this.session = session;
  }

  @Override
  public void onProgress(ProgressEvent event) {
    if ((this.session.cancelListener != null) &&
      (this.session.cancelListener.isCancelled())) {
      try {
        this.session.remote.cancelOperation();
      }
      catch (ClientException e) {
        // The cancel failure is rethrown unchecked, so the event is then not forwarded.
        throw new RuntimeException(e);
      }
    }
    if (this.session.progress != null)
      this.session.progress.onProgress(event);
  }
}
