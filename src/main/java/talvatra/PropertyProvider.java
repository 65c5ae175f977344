package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A file's content and properties, as the check of a property value being set on the file reads them. */
public interface PropertyProvider {

    /** The file's content; a read failure is thrown as ConflictException. */
    @NotNull
    InputStream openStream();

    /** Whether the file's svn:mime-type marks it as binary. */
    boolean isBinary();

    /** The file's property of that name, or null when it has none. */
    @Nullable
    SvnProperty getProperty(String name);

    /** Whether the file has no content at all. */
    default boolean isEmpty() {
        // Reading a single byte is enough. The stream is closed either way.
        try (InputStream input = openStream()) {
            return input.read() < 0;
        } catch (IOException e) {
            // ConflictException is unchecked, since isEmpty declares nothing. Read and close
            // failures surface as it.
            throw new ConflictException(e);
        }
    }
}
