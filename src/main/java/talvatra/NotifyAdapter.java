package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

/** Passes the notifications, events and cancellation checks of an operation on to a notify handler. */
public final class NotifyAdapter extends NotifyBase {
    @NotNull
    private final NotifyHandler handler;

    public NotifyAdapter(@NotNull NotifyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleNotify(ClientNotifyInformation info) {
        handler.handleNotify(info);
    }

    @Override
    public void handleEvent(NotifyEvent event) {
        handler.handleEvent(event);
    }

    @Override
    public void checkCancelled() throws CancelledException {

        // Cancellation comes from the wrapped handler; the polling default of NotifyBase is not
        // used.
        handler.checkCancelled();
    }
}
