package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;

import org.jetbrains.annotations.NotNull;

/** Overwrites a file's content with random bytes, so deleting it leaves no readable copy on disk. */
public final class FileShredder {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.shredder");
    private final SecureRandom random = new SecureRandom();

    /** Overwrites the whole file the given number of times; a missing file is left alone. The file is not deleted. */
    public void shred(@NotNull File file, int passes) {
        if (!file.isFile()) {
            return;
        }
        byte[] buffer = new byte[8192];
        // In rws mode every write of content or metadata reaches the storage device synchronously,
        // so each pass is on disk before the next begins.
        try (RandomAccessFile out = new RandomAccessFile(file, "rws")) {
            long length = out.length();
            for (int pass = 0; pass < passes; pass++) {
                out.seek(0);
                // Length is read once, and the last chunk is cut to what remains so the file never
                // grows. For example, 10000 bytes are written as 8192, then 1808. Passes of 0 or
                // less write nothing.
                for (long written = 0; written < length; written += buffer.length) {
                    random.nextBytes(buffer);
                    out.write(buffer, 0, (int) Math.min(buffer.length, length - written));
                }
            }
        } catch (IOException e) {
            // Failures are logged, not thrown.
            LOG.warn("Could not shred " + file + ": " + e.getMessage());
        }
    }
}
