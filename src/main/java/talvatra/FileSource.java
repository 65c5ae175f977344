package talvatra;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** The content of a local file, read as bytes. */
public final class FileSource implements ContentTarget {
    private final File file;

    public FileSource(@NotNull File file) {
        this.file = file;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    @NotNull
    @Override
    public InputStream openStream() throws IOException {
        // Each call opens a new stream, which the caller must close.
        return new BufferedInputStream(new FileInputStream(file));
    }

    @Override
    public String toString() {
        // The path as it was given, not made absolute.
        return file.getPath();
    }
}
