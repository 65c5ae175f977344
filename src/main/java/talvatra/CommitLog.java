package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The log of a commit's pre-commit hook: runs the hook script, if there is one, on the commit
 * message and the committed files, and keeps what it printed. The script gets the path of a
 * temporary file that holds the message, then the paths of the files; exit code 0 lets the commit
 * go on.
 */
public final class CommitLog {
    private static final Logger log = LoggerFactory.getLogger("talvatra.commit");

    @Nullable
    private final File script;
    private final ProgressSink queue;
    /**
     * Guarded by this: the hook's thread adds lines while getLines may copy them from another
     * thread.
     */
    private final List lines = new ArrayList();

    public CommitLog(@Nullable File script, @NotNull ProgressSink queue) {
        this.script = script;
        this.queue = queue;
    }

    /** Runs the hook through the queue; done then gets its exit code, 0 when there is no hook, -1 when it could not run. */
    public void run(@NotNull final String message, @NotNull final List files, @NotNull final Consumer<Integer> done) {
        // done is called from the submitted task, so on whatever thread the queue runs it, not on
        // the caller's.
        queue.submit(() -> done.consume(Integer.valueOf(runHook(message, files))));
    }

    /** What the hook printed, standard output and error together, in order. */
    @NotNull
    public synchronized List getLines() {
        // A copy, so the caller can read it while the hook is still printing.
        return Collections.unmodifiableList(new ArrayList(lines));
    }

    private int runHook(String message, List files) {
        // With no hook, the commit goes on.
        if (script == null) {
            return 0;
        }
        File messageFile = null;
        try {
            // The message goes through a file rather than an argument, so its line breaks and
            // length reach the script unchanged.
            messageFile = File.createTempFile("commit-message", ".txt");
            Files.write(messageFile.toPath(), message.getBytes(StandardCharsets.UTF_8));
            List command = new ArrayList();
            command.add(script.getAbsolutePath());
            command.add(messageFile.getAbsolutePath());
            for (Iterator it = files.iterator(); it.hasNext(); ) {
                command.add(((File) it.next()).getAbsolutePath());
            }
            // Error output is joined to standard output so one reader drains both; an unread
            // second stream could fill up and block the script.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    synchronized (this) {
                        lines.add(line);
                    }
                }
            }
            // Waits only after the output has been read to its end, so the script never blocks on
            // a full pipe.
            return process.waitFor();
        } catch (IOException e) {
            log.error("Failed to run pre-commit hook " + script, e);
            return -1;
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the queue's thread; the hook counts as not run.
            Thread.currentThread().interrupt();
            return -1;
        } finally {
            if (messageFile != null) {
                // Deleted whether the hook ran, failed or was interrupted; a failed delete is
                // ignored.
                messageFile.delete();
            }
        }
    }
}
