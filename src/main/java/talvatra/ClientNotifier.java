package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

/** Hands a client call's notifications to a Subversion notify callback (onNotify), with its events and cancellation checks. */
final class ClientNotifier implements NotificationHandler {
    @NotNull
    private final NotifyBase listener;

    ClientNotifier(@NotNull NotifyBase listener) {
        this.listener = listener;
    }

    @Override
    public void handleNotify(ClientNotifyInformation info) {
        // Subversion's notifications go to onNotify; events and cancellation checks pass through
        // under their own names.
        listener.onNotify(info);
    }

    @Override
    public void handleEvent(NotifyEvent event) {
        listener.handleEvent(event);
    }

    @Override
    public void checkCancelled() throws CancelledException {
        // A CancelledException from the listener goes on to the caller unchanged.
        listener.checkCancelled();
    }
}
