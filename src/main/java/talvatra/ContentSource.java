package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** Something whose content can be read, each time from the start; the caller closes the stream. */
public interface ContentSource {

    /**
     * Each call gives a new stream from the start, so the content can be read again.
     */
    @NotNull
    InputStream openStream() throws IOException;
}
