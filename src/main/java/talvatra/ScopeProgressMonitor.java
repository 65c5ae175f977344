package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

/** The progress monitors of a commit's Subversion calls: each shows the path a call reports in its progress scope and stops the call once its cancel token is set. */
public final class ScopeProgressMonitor implements ProgressMonitor {

    @Override
    @NotNull
    public ProgressMonitor2 createProgressMonitor(@NotNull final ProgressScope scope, @NotNull final CancelToken cancel) {
        return new ProgressMonitor2() {
            @Override
            public void handleNotify(ClientNotifyInformation info) {
                // Notifications without a path are ignored; the action, when given, goes before
                // the path.
                if (info != null && info.getPath() != null) {
                    scope.setText(info.getAction() != null ? info.getAction() + " " + info.getPath() : info.getPath());
                }
            }

            @Override
            public void handleEvent(NotifyEvent event) {
                // Only commit events are shown; a null payload shows as "null".
                if (event != null && event.isCommit()) {
                    scope.setText(String.valueOf(event.getPayload()));
                }
            }

            @Override
            public void checkCancelled() throws CancelledException {
                // The running call stops at its next check after the token is set.
                if (cancel.isCancelled()) {
                    throw new CancelledException();
                }
            }
        };
    }
}
