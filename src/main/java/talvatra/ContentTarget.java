package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** The content of one side of a compare, read as bytes. */
public interface ContentTarget {

    /** A new stream over the content; the caller closes it. */
    @NotNull
    InputStream openStream() throws IOException;
}
