package talvatra;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;

/** The bytes of a file, read once, so a compare side keeps them even when the file changes. */
public final class FileContent implements ContentTarget, Source {
    private final byte[] bytes;

    private FileContent(@NotNull byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Reads the whole file; a read error becomes a ConflictException.
     */
    @NotNull
    public static FileContent read(@NotNull File file) {
        try {
            // Reads the whole file into memory in one step, so its size is limited by the heap.
            return new FileContent(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new ConflictException(e);
        }
    }

    @Override
    @NotNull
    public InputStream openStream() {
        // Each call gives a new stream from the first byte, so the content can be read any number
        // of times.
        return new ByteArrayInputStream(bytes);
    }
}
