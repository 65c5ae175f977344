package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

/** The notification handler of a client call whose notifications go to a progress sink, which runs them on its own thread (a window's UI thread) until the command is stopped; work submitted here goes to the same sink. */
public final class SinkAdapter implements NotificationHandler, ProgressSink {
    @NotNull
    private final ProgressSink sink;

    public SinkAdapter(@NotNull ProgressSink sink) {
        this.sink = sink;
    }

    @Override
    public void submit(@NotNull Runnable work) {
        sink.submit(work);
    }

    /** Handed on to the sink, which handles it on its thread when it also handles notifications. */
    @Override
    public void handleNotify(ClientNotifyInformation info) {
        // A sink that is not also a handler gets no notifications; they are dropped.
        if (sink instanceof NotificationHandler) {
            sink.submit(() -> ((NotificationHandler) sink).handleNotify(info));
        }
    }

    @Override
    public void handleEvent(NotifyEvent event) {
        if (sink instanceof NotificationHandler) {
            sink.submit(() -> ((NotificationHandler) sink).handleEvent(event));
        }
    }

    /** Asks the sink at once, on the calling thread, since the client waits for the answer. */
    @Override
    public void checkCancelled() throws CancelledException {
        // A sink that is not a handler never cancels the call.
        if (sink instanceof NotificationHandler) {
            ((NotificationHandler) sink).checkCancelled();
        }
    }
}
