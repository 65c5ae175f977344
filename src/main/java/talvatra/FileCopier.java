package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** File helpers: copying files, trees and streams, deleting trees, listing and making directories. */
public final class FileCopier {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.files");
    /**
     * 64 KiB, that is 65536 bytes per read.
     */
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final long RETRY_PAUSE_MILLIS = 10;

    private FileCopier() {
    }

    /** The canonical form of the file; when it cannot be had, the absolute form, and the failure is logged. */
    @NotNull
    public static File canonicalize(@NotNull File file, @NotNull Logger log) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            // Only the message is logged, not the stack trace.
            log.warn("Could not canonicalize " + file + ": " + e.getMessage());
            return file.getAbsoluteFile();
        }
    }

    /** Makes the directory with its missing parents. */
    public static void createDirectories(@NotNull File directory) throws IOException {
        Files.createDirectories(directory.toPath());
    }

    /** Copies a file, or a directory with all it holds, replacing what is at the target. */
    public static void copy(@NotNull File source, @NotNull File target) throws IOException {
        if (source.isDirectory()) {
            createDirectories(target);
            for (File child : listFiles(source)) {
                // Each child keeps its name under the target; entries the target already has that
                // the source lacks are left in place.
                copy(child, new File(target, child.getName()));
            }
        } else {
            // The absolute form gives even a bare name a parent, so missing parent directories are
            // made first.
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                createDirectories(parent);
            }
            // COPY_ATTRIBUTES carries over attributes such as the last-modified time where the
            // platform allows.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    /** Copies the rest of the input to the output; neither stream is closed. */
    public static void copy(@NotNull InputStream in, @NotNull OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        // A read of zero bytes just loops; only -1 ends the copy.
        while ((count = in.read(buffer)) >= 0) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Copies a file, trying again after a short pause while another process holds it, at most the
     * given number of times. Returns whether the copy was made; a last failure is logged.
     */
    public static boolean copyWithRetry(@NotNull File source, @NotNull File target, int attempts) {
        // A count below 1 still tries once. With 3 attempts there are at most three copies and two
        // pauses of 10 ms.
        for (int attempt = 1; ; attempt++) {
            try {
                copy(source, target);
                return true;
            } catch (IOException e) {
                if (attempt >= attempts) {
                    LOG.warn("Could not copy " + source + " to " + target, e);
                    return false;
                }
            }
            try {
                Thread.sleep(RETRY_PAUSE_MILLIS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up without logging.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Deletes a file, or a directory with all it holds; nothing happens when it does not exist. */
    public static void delete(@NotNull File file) throws IOException {
        // A symbolic link to a directory is deleted as a link, and its target's contents are left
        // alone.
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            for (File child : listFiles(file)) {
                delete(child);
            }
        }
        Files.deleteIfExists(file.toPath());
    }

    /** The entries of the directory, sorted by name; empty when it is no readable directory. */
    @NotNull
    public static List<File> listFiles(@Nullable File directory) {
        // listFiles gives null for a non-directory or an I/O error; both become an empty list.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return new ArrayList<File>();
        }
        // Files sort by path as File.compareTo defines, which ignores case on Windows.
        Arrays.sort(files);
        return new ArrayList<File>(Arrays.asList(files));
    }

    /** Makes a new empty directory in the given directory, named with the prefix and suffix. */
    @NotNull
    public static File createTempDirectory(@NotNull String prefix, @NotNull String suffix, @NotNull File directory) throws IOException {
        createDirectories(directory);
        // The unique name comes from createTempFile; that file is then replaced by a directory of
        // the same name.
        File result = File.createTempFile(prefix, suffix, directory);
        if (!result.delete() || !result.mkdir()) {
            throw new IOException("Could not create directory " + result);
        }
        return result;
    }

    /**
     * Makes a new empty place in the given directory, named with the prefix and suffix, for the
     * files of one job: it is made as a directory, so that the job can write several files into it.
     */
    @NotNull
    public static File createTempFile(@NotNull File directory, @NotNull String prefix, @NotNull String suffix) throws IOException {
        // Returns a directory, not a file, and takes its arguments in a different order from
        // createTempDirectory.
        return createTempDirectory(prefix, suffix, directory);
    }

    /** The body of the connection's answer; for an HTTP error, the body of the error. */
    @NotNull
    public static InputStream openInputStream(@NotNull URLConnection connection) throws IOException {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            if (connection instanceof HttpURLConnection) {
                InputStream error = ((HttpURLConnection) connection).getErrorStream();
                if (error != null) {
                    // An HTTP error may have no body, and then the original exception is rethrown.
                    return error;
                }
            }
            throw e;
        }
    }
}
