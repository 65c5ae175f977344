package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.ClientNotifyCallback;
import org.jetbrains.annotations.NotNull;

/** Passes a native client's notifications to a handler, and cancels the client's operation when the handler asks to stop. */
final class NotificationBridge implements ClientNotifyCallback {
    private final TalvaTraClient owner;
    private final NotificationHandler handler;
    private final ISVNClient client;

    NotificationBridge(@NotNull TalvaTraClient owner, @NotNull NotificationHandler handler, @NotNull ISVNClient client) {
        this.owner = owner;
        this.handler = handler;
        this.client = client;
    }

    @Override
    public void onNotify(ClientNotifyInformation info) {
        // The handler sees each notification before the cancel check, so the notification that
        // comes with a stop request is still handled.
        handler.handleNotify(info);
        // Checked after every notification, so a stop request takes effect at the next
        // notification the client sends.
        TalvaTraClient.cancelOperation(client, handler);
    }
}
