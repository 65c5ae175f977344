package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Writes into a local file, which it creates or replaces, creating its missing parent directories first. */
public final class FileSink extends FileOutputStream {
    public FileSink(@NotNull File file) throws IOException {
        // prepare runs as the super argument because nothing may run before the super call in a
        // constructor.
        super(prepare(file));
    }

    private static File prepare(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        // isDirectory is tested first, so an existing parent is not an error even though mkdirs
        // returns false for it.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Could not create the directory " + parent + ".");
        }
        return file;
    }
}
