package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where one command run in the output panel reports to: its notifications are handled on the UI
 * thread of the window it belongs to until it is stopped, and each line it reports goes to its
 * output and into the session state.
 */
public final class CommandSession implements ExecutionContext {
    private final SessionState state;
    private final ChangeSink sink;
    private final List sessions;
    private final NotifyHandler notifications;
    /** Told of each notification of the run as well, or null. */
    @Nullable
    private DefaultContextCallback follower;

    private CommandSession(@NotNull SessionState state, @NotNull ChangeSink sink, @NotNull List sessions, @NotNull CommandEnvironment environment) {
        this.state = state;
        this.sink = sink;
        this.sessions = sessions;
        this.notifications = new NotifyHandler(sink, environment);
    }

    /** The session of one run; sessions holds the SessionHandles of the windows the run belongs to, listeners its completion handlers (run by the panel). */
    @NotNull
    public static CommandSession create(CommandEnvironment environment, RunContext runContext, @NotNull SessionState state, @NotNull ChangeSink sink,
                                        @NotNull List sessions, @NotNull List listeners) {
        // sessions is copied, so later changes to the caller's list are not seen by this session.
        return new CommandSession(state, sink, new ArrayList(sessions), environment);
    }

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        // Notifications are handled on the UI thread of the first window the run belongs to, until
        // that window's session is closed.
        final SessionHandle session = sessions.isEmpty() ? null : (SessionHandle) sessions.get(0);
        // A run that belongs to no window gets a null session, and submit then checks only for
        // cancellation.
        return new NotificationSink(session, cancel);
    }

    /** Runs the client's notifications on the window's UI thread, where they become the lines of the run's output. */
    private final class NotificationSink implements ProgressSink, NotificationHandler {
        private final SessionHandle session;
        private final CancelToken cancel;

        NotificationSink(SessionHandle session, @NotNull CancelToken cancel) {
            this.session = session;
            this.cancel = cancel;
        }

        @Override
        public void submit(@NotNull Runnable work) {
            // Work that arrives after cancelling, or after the window's session has closed, is
            // dropped rather than queued.
            if (cancel.isCancelled() || (session != null && session.isClosed())) {
                return;
            }
            // The work is handed to the window's displayer instead of running on the calling
            // thread.
            Environment.invokeLater(work, session != null ? session.getDisplayer() : null);
        }

        @Override
        public void handleNotify(ClientNotifyInformation info) {
            // The run's own handler sees each notification before the follower does.
            notifications.handleNotify(info);
            if (follower != null) {
                follower.onNotify(info);
            }
        }

        @Override
        public void handleEvent(NotifyEvent event) {
            // Events go only to the run's own handler, never to the follower.
            notifications.handleEvent(event);
        }

        @Override
        public void checkCancelled() throws CancelledException {
            // Throwing here lets a cancelled run stop at this check.
            if (cancel.isCancelled()) {
                throw new CancelledException();
            }
        }
    }

    /** The run's notifications are told to the follower too. */
    @NotNull
    public CommandSession followedBy(@Nullable DefaultContextCallback follower) {
        // This replaces any earlier follower, and null stops telling one. It returns this so calls
        // can be chained.
        this.follower = follower;
        return this;
    }

    @Override
    public void report(@NotNull String message) {
        // Each line is kept in the session state and also becomes the sink's current text.
        state.addMessage(message);
        sink.setText(message);
    }

    /** The status text the run ends with: the line it reported last, or "Completed". */
    @NotNull
    public String getStatusText() {
        String last = state.getLastMessage();
        // If no line was reported, the status is the translated "Completed".
        return last != null ? last : Localizer.localize("Completed");
    }
}
