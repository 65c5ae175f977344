/*
 * Relays the outcome of a server query to an OperationListener on the UI thread. An exception ends
 * the report with notifyFailed and a message. Otherwise each non-null piece is passed in order
 * (server info, log stats, each notice, server message) and notifyDone follows.
 */
package talvatra;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

final class ConnectCallback extends ServerQuery {
    final OperationListener callback;

    ConnectCallback(boolean replay, QueryDispatcher dispatcher, Settings context, Map overrides, SourceProvider headerFactory, DialogHost displayer, OperationListener callback) {
        super(replay, dispatcher, context, overrides, headerFactory, displayer);
        this.callback = callback;
    }

    @Override
    protected void onResult(URL target, @Nullable ServerInfo info, @Nullable RepositoryLogInfo stats, @Nullable List issues, @Nullable ServerMessage message, @Nullable IOException exception) {
        OperationListener callback = this.callback;
        // Every branch, failure included, runs inside runInUi, so listener methods are called on
        // the UI thread.
        Environment.runInUi(() -> {
            String text;
            if (exception != null) {
                // For an unknown host the exception message is used as the host name; other I/O
                // failures name the target's protocol and host joined by "://".
                if (exception instanceof UnknownHostException) {
                    text = "Unknown host '" + exception.getMessage() + "'.";
                } else {
                    text = "Failed to connect to '" + target.getProtocol() + "://" + target.getHost() + "'.";
                }
                callback.notifyFailed(text, exception);
                // Returning here skips notifyDone, so a report ends either in notifyFailed or in
                // notifyDone, never both.
                return;
            }
            if (info != null) {
                callback.notifyStarted(info);
            }
            if (stats != null) {
                callback.notifyFinished(stats);
            }
            if (issues != null) {
                Iterator iterator = issues.iterator();
                while (iterator.hasNext()) {
                    ServerNotice issue = (ServerNotice) iterator.next();
                    callback.notifyProgress(issue);
                }
            }
            if (message != null) {
                callback.notifyEvent(message);
            }
            callback.notifyDone();
        });
    }
}
