package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.ProgressEvent;
import org.apache.subversion.javahl.callback.ProgressCallback;
import org.jetbrains.annotations.NotNull;

/** Checks for a cancel each time a native client reports network progress, so long transfers can be stopped. */
final class ProgressBridge implements ProgressCallback {
    private final TalvaTraClient owner;
    private final ISVNClient client;
    private final NotificationHandler handler;

    ProgressBridge(@NotNull TalvaTraClient owner, @NotNull ISVNClient client, @NotNull NotificationHandler handler) {
        this.owner = owner;
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onProgress(ProgressEvent event) {
        // Only the cancel check runs; the event's contents are not used.
        TalvaTraClient.cancelOperation(client, handler);
    }
}
