package talvatra;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** File and stream helpers: copying, closing, unique and temporary files, canonical paths. */
public final class FileUtils {
    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    /** Copies the rest of the input to the output; neither is closed. Gives the number of bytes. */
    public static long copy(@NotNull InputStream input, @NotNull OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        while ((read = input.read(buffer)) != -1) {
            // A read may fill the buffer only partly, so only the bytes just read are written and
            // counted.
            output.write(buffer, 0, read);
            // A long, so copies beyond 2 GB are still counted correctly.
            total += read;
        }
        return total;
    }

    /** Writes the content into the target, which is closed afterwards. */
    public static void copyTo(@NotNull ContentTarget content, @NotNull OutputStream target) throws IOException {
        // Naming target as a resource closes it even when the copy fails; output is closed before
        // input.
        try (InputStream input = content.openStream(); OutputStream output = target) {
            copy(input, output);
        }
    }

    /** Closes the stream, if any, and ignores a failure to close. */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing can be done about a failed close.
        }
    }

    /** The canonical form of the file; when it cannot be had, the absolute form, and the failure is logged. */
    @NotNull
    public static File toCanonicalFile(@NotNull File file, @NotNull Logger logger) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            logger.warn("Cannot canonicalize " + file + ": " + e.getMessage());
            // The absolute form keeps '..' parts and links, so it may differ from the canonical
            // form of the same file.
            return file.getAbsoluteFile();
        }
    }

    /** A new file prefix + number + suffix in directory that did not exist before, created empty. */
    @NotNull
    public static File createUniqueFile(@NotNull String prefix, @NotNull String suffix, @NotNull File directory) throws IOException {
        // Numbers count up from 1 with no bound, e.g. prefix "patch" and suffix ".diff" give
        // patch-1.diff, then patch-2.diff; an IOException from createNewFile, such as for a
        // missing directory, ends the loop.
        for (int i = 1; ; i++) {
            File file = new File(directory, prefix + "-" + i + suffix);
            // createNewFile checks and creates in one step, so two callers never get the same
            // file.
            if (file.createNewFile()) {
                return file;
            }
        }
    }

    /** A new empty directory in baseDir whose name starts with prefix and ends with suffix. */
    @NotNull
    public static File createTempDirectory(@NotNull String prefix, @NotNull String suffix, @NotNull File baseDir) throws IOException {
        // Missing parents are created too; an existing directory is used as it is.
        if (!baseDir.isDirectory() && !baseDir.mkdirs()) {
            throw new IOException("Cannot create " + baseDir);
        }
        // Up to 10000 names are tried; mkdir fails for a name that exists, and the loop moves on
        // to the next one.
        for (int i = 0; i < 10000; i++) {
            // The base-36 form of nanoTime plus the attempt number, e.g. 35 gives "z"; adding i
            // changes the name even when the clock has not moved. A negative nanoTime puts a '-'
            // in the name.
            File dir = new File(baseDir, prefix + Long.toString(System.nanoTime() + i, 36) + suffix);
            if (dir.mkdir()) {
                return dir;
            }
        }
        throw new IOException("Cannot create a directory in " + baseDir);
    }
}
