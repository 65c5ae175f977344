package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.callback.ClientNotifyCallback;

/** A notification handler that ignores everything; subclasses take the notifications, events and cancellation checks they need. Subversion's notifications arrive at onNotify, which hands them to handleNotify; a cancellation check polls. */
public abstract class NotifyBase implements NotificationHandler, ClientNotifyCallback {

    @Override
    public void onNotify(ClientNotifyInformation info) {
        // Native callbacks are passed on to handleNotify, so subclasses override only that method.
        handleNotify(info);
    }

    public void handleNotify(ClientNotifyInformation info) {
    }

    public void handleEvent(NotifyEvent event) {
    }

    /** Throws when the operation has been cancelled; by default it polls. */
    public void checkCancelled() throws CancelledException {

        // poll is empty here, so nothing is cancelled unless a subclass overrides this or poll.
        poll();
    }

    /** Checks for a cancel while the operation runs. */
    public void poll() {
    }
}
