package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;

/**
 * Follows a client command: it is told of each notification, of a failure and of the end, and
 * handles the command once it has run. Every step ignores what it is told; subclasses take the
 * steps they need.
 */
public abstract class DefaultContextCallback {

    /** The client reported a change of one path. */
    public void onNotify(ClientNotifyInformation information) {
    }

    /** The command has ended. */
    public void onFinished() {
    }

    /** The command failed with the event. */
    public void onException(NotifyEvent event) {
    }

    /** Runs after the command, with its task, client and progress. */
    public void handle(TaskMonitor monitor, ClientContext client, ProgressIndicator progress) {
    }
}
