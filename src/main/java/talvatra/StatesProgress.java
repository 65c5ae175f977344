package talvatra;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.jetbrains.annotations.NotNull;

/** Keeps a shell waiting for states informed while they are computed: until finished, a "busy" line is written every second, so the shell knows the request is still being served. */
public final class StatesProgress implements Runnable {
    private static final Logger log = LoggerFactory.getLogger("statuscache.shellintegration");
    private static final long INTERVAL = 1000L;

    @NotNull
    private final OutputStreamWriter writer;
    private boolean finished;
    private boolean running;

    private StatesProgress(@NotNull OutputStreamWriter writer) {
        this.writer = writer;
    }

    /** Starts reporting progress to the writer, in the sink's background thread. */
    @NotNull
    public static StatesProgress start(@NotNull OutputStreamWriter writer, @NotNull ProgressSink sink) {
        StatesProgress progress = new StatesProgress(writer);
        sink.submit(progress);
        return progress;
    }

    @Override
    public synchronized void run() {
        running = true;
        try {
            while (!finished) {
                try {
                    // wait releases the lock, so finish can set finished and wake this loop before
                    // the second is up.
                    wait(INTERVAL);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                // Checked again after waking, so no busy line follows a call to finish.
                if (finished) {
                    return;
                }
                try {
                    writer.write("busy\n");
                    writer.flush();
                } catch (IOException e) {
                    log.debug("Progress not sent: " + e.getMessage());
                    return;
                }
            }
        } finally {
            // Cleared on every exit, including interrupt and write failure, so finish never waits
            // forever.
            running = false;
            notifyAll();
        }
    }

    /** Stops the reporting; returns once no progress line is being written any more. */
    public synchronized void finish() {
        // Both methods hold the lock while writing or finishing, so no busy line is written after
        // finish returns.
        finished = true;
        notifyAll();
        // If run has not started yet, this returns at once; the later run then sees finished and
        // ends without writing.
        while (running) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
