package talvatra;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/** The reply channel of a shell command connection; what is pending in it goes out to the shell when it is flushed. */
final class ResponseWriter {

    @NotNull
    private final Writer writer;

    private ResponseWriter(@NotNull Writer writer) {
        this.writer = writer;
    }

    /**
     * A reply channel over the writer. Replies are written on the connection's own thread, not in
     * the executor the commands run in, so a busy executor never holds up the shell.
     */
    @NotNull
    public static ResponseWriter create(@NotNull Writer writer, @NotNull ProgressSink executor) {
        return new ResponseWriter(writer);
    }

    public void flush() throws IOException {
        // Pending replies reach the shell only here; until then they can stay buffered in the
        // writer.
        writer.flush();
    }
}
