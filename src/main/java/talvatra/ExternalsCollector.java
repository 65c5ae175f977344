package talvatra;

import java.io.File;
import java.util.Map;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;

/** Watches an update's notifications and records each path the update touched with what it left there (NodeKindInfo), so that the externals definitions of those paths can be re-applied. */
final class ExternalsCollector implements NotificationHandler {
    private final boolean enabled;
    /** Absolute path (String) to its NodeKindInfo. */
    private final Map collected;

    /** The owner is the client running the update; with enabled false nothing is recorded. */
    ExternalsCollector(@NotNull TalvaTraClient owner, boolean enabled, @NotNull Map collected) {
        this.enabled = enabled;
        this.collected = collected;
    }

    @Override
    public void handleNotify(ClientNotifyInformation info) {
        // Nothing is recorded when collecting is disabled, or for a notification without a path.
        if (!enabled || info == null || info.getPath() == null) {
            return;
        }
        File file = new File(info.getPath());
        // The disk decides whether the item is still there; a deleted item has no file left.
        boolean existing = file.exists();
        // For a deleted item, the notified kind decides whether it was a file.
        boolean isFile = existing ? file.isFile() : info.getKind() == NodeKind.file;
        // Keyed by absolute path, so a later notification for the same path replaces the earlier
        // record.
        collected.put(file.getAbsolutePath(), new NodeKindInfo(existing, isFile));
    }

    /** The client's own events carry no paths of the update, so there is nothing to record. */
    @Override
    public void handleEvent(NotifyEvent event) {
    }

    /** Never stops the update itself; cancelling is left to the client's own handler. */
    @Override
    public void checkCancelled() throws CancelledException {
    }
}
