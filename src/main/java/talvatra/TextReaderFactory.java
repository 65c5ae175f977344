package talvatra;

import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/** Opens readers on file contents with the charset and line-ending rules of the text-file settings. */
public interface TextReaderFactory {

    /**
     * A new reader on the source's contents; fails with IOException when unreadable.
     */
    @NotNull
    Reader createReader(@NotNull FileSource source) throws IOException;
}
