package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;

/** Takes what a Subversion client call reports while it runs: its notifications, the program's own events, and checks for a cancel. */
public interface NotificationHandler {

    /**
     * Gets each notification the native client sends about a path.
     */
    void handleNotify(ClientNotifyInformation info);

    /**
     * Gets the program's own events, wrapped in NotifyEvent.
     */
    void handleEvent(NotifyEvent event);

    /** Throws when the call is to stop. */
    void checkCancelled() throws CancelledException;
}
