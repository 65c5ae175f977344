package talvatra;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The user's request to the message server: a replayed query with the source as it is now, whose notices, news and message are then shown in dialogs, or why the server could not be asked. The listener learns the outcome: 0 when the answer was shown, 1 when the query failed. */
final class CommandRunner2 {
    /** The dispatcher of all the user's queries, so they run one after the other. */
    private static final QueryDispatcher DISPATCHER = new QueryDispatcher();

    private final Map source;
    private final Settings settings;
    private final DialogDisplayer dialogs;

    /**
     * @param paths  the program's directories; the query sends nothing from them
     * @param source the names and values the query sends as its source
     */
    CommandRunner2(@NotNull AppPaths paths, @NotNull Map source, @NotNull Settings settings, @NotNull DialogDisplayer dialogs) {
        this.source = source;
        this.settings = settings;
        this.dialogs = dialogs;
    }

    /** Starts the query in the background; the dialogs and the listener follow on the UI thread. */
    public void run(@NotNull CommandContext listener) {
        // The supplier hands over the map itself, so the query sends whatever the map holds when
        // it reads it.
        new ServerQuery(true, DISPATCHER, settings, Collections.emptyMap(), () -> source, dialogs::getShell) {
            @Override
            protected void onResult(URL target, @Nullable ServerInfo info, @Nullable RepositoryLogInfo stats, @Nullable List issues,
                                    @Nullable ServerMessage message, @Nullable IOException exception) {
                // The dialogs and the listener run on the UI thread. The server info is not shown,
                // the stats are shown as the news and the issues as the notices.
                Environment.runInUi(() -> show(target, stats, issues, message, exception, getDisplayer(), listener));
            }
        }.start();
    }

    private static void show(@NotNull URL target, @Nullable RepositoryLogInfo news, @Nullable List notices, @Nullable ServerMessage message,
                             @Nullable IOException exception, @NotNull DialogDisplayer owner, @NotNull CommandContext listener) {
        String title = "Messages from " + AppContext.getName();
        if (exception != null) {
            // For an unknown host, the exception's message names the host. Otherwise the target's
            // host is named.
            String host = exception instanceof UnknownHostException ? exception.getMessage() : target.getHost();
            MessageDialogs.showError(title, "Failed to connect to '" + host + "'.", exception.getMessage(), false, owner);
            // A failed query shows only the error and reports CANCEL.
            listener.handleOption(DialogBase.CANCEL);
            return;
        }
        StringBuilder text = new StringBuilder();
        if (notices != null) {
            for (Iterator it = notices.iterator(); it.hasNext(); ) {
                // Each notice goes on its own line.
                text.append(((ServerNotice) it.next()).getText()).append('\n');
            }
        }
        if (news != null) {
            // The news shows as "name (author, date)", then its message, then its URL if it has
            // one, each on its own line.
            text.append('\n').append(news.getName()).append(" (").append(news.getAuthor()).append(", ").append(news.getDate()).append(")\n")
                .append(news.getMessage()).append('\n');
            if (news.getUrl() != null) {
                text.append(news.getUrl()).append('\n');
            }
        }
        // The general dialog shows when there is text, or when there is nothing at all. A lone
        // server message gets only its own dialog.
        if (text.length() > 0 || message == null) {
            // trim drops the blank line before the news and the final newline.
            MessageDialogs.showInfo(title, text.length() > 0 ? text.toString().trim() : "There are no messages.", null, false, owner);
        }
        if (message != null) {
            MessageDialogs.showInfo(message.getTitle(), message.getText(), null, false, owner);
        }
        // Every outcome other than a failed connection reports OK, even when there were no
        // messages.
        listener.handleOption(DialogBase.OK);
    }
}
