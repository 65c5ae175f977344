package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where the commands queued in a project window report to: their notifications are handled on the window's UI thread until the command is stopped, and told to the command's follower, and their output lines go to the window's status bar. */
public final class ViewSettingsListener implements ExecutionContext {

    @NotNull
    private final ProjectHost window;
    @NotNull
    private final DialogDisplayer displayer;
    @Nullable
    private final DefaultContextCallback follower;

    public ViewSettingsListener(@NotNull ProjectHost window, @NotNull DialogDisplayer displayer) {
        this(window, displayer, null);
    }

    /** @param follower told of each notification of the command, or null */
    public ViewSettingsListener(@NotNull ProjectHost window, @NotNull DialogDisplayer displayer, @Nullable DefaultContextCallback follower) {
        this.window = window;
        this.displayer = displayer;
        this.follower = follower;
    }

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        ProgressSink sink = work -> {
            if (!cancel.isCancelled()) {
                Environment.invokeLater(work, displayer);
            }
        };
        return follower == null ? sink : new FollowedSink(sink, follower);
    }

    /** The sink of a followed command: the client's notifications go to the follower as they come. */
    private static final class FollowedSink implements ProgressSink, NotificationHandler {
        private final ProgressSink sink;
        private final DefaultContextCallback follower;

        FollowedSink(@NotNull ProgressSink sink, @NotNull DefaultContextCallback follower) {
            this.sink = sink;
            this.follower = follower;
        }

        @Override
        public void submit(@NotNull Runnable work) {
            sink.submit(work);
        }

        @Override
        public void handleNotify(ClientNotifyInformation info) {
            follower.onNotify(info);
        }

        @Override
        public void handleEvent(NotifyEvent event) {
        }

        @Override
        public void checkCancelled() {
        }
    }

    @Override
    public void report(@NotNull String message) {
        Environment.invokeLater(() -> {
            if (!window.isDisposed()) {
                window.getProgress().setText(message);
            }
        }, displayer);
    }
}
