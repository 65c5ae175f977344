package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/** How a text is turned into the bytes of its file: its charset. */
public interface Encoding {

    /** A writer that encodes the text written to it into the stream. */
    @NotNull
    Writer wrap(@NotNull OutputStream out) throws IOException;
}
