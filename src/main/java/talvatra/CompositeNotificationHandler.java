/*
 * Forwards each notification, event and cancellation check to every handler, one after another in
 * list order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

/** Hands everything a client call reports to several handlers, in order; the call stops when any of them asks. */
final class CompositeNotificationHandler implements NotificationHandler {
    private final List handlers;

    CompositeNotificationHandler(@NotNull List handlers) {
        // The list is copied, so later changes to the caller's list do not change which handlers
        // are called.
        this.handlers = new ArrayList(handlers);
    }

    @Override
    public void handleNotify(ClientNotifyInformation info) {
        for (Iterator it = handlers.iterator(); it.hasNext(); ) {
            ((NotificationHandler) it.next()).handleNotify(info);
        }
    }

    @Override
    public void handleEvent(NotifyEvent event) {
        for (Iterator it = handlers.iterator(); it.hasNext(); ) {
            ((NotificationHandler) it.next()).handleEvent(event);
        }
    }

    @Override
    public void checkCancelled() throws CancelledException {
        // The first handler that throws CancelledException ends the loop, and the handlers after
        // it are not asked.
        for (Iterator it = handlers.iterator(); it.hasNext(); ) {
            ((NotificationHandler) it.next()).checkCancelled();
        }
    }
}
