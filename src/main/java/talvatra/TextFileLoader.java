package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks, before a text editor opens them, that files hold text: the first bytes of each file, up to the limit, must contain no NUL byte. */
public final class TextFileLoader {

    /**
     * The number of leading bytes that are checked; zero or less means nothing is read and every
     * file passes.
     */
    private final int limit;

    public TextFileLoader(int limit) {
        this.limit = limit;
    }

    /**
     * Reads the start of the file meant for the given target and throws BinaryFileException if it
     * is binary. A file that does not exist yet counts as empty text.
     */
    public void load(@NotNull File file, @Nullable MergeTarget target) throws IOException {
        // A missing file or a directory passes unchecked.
        if (!file.isFile()) {
            return;
        }
        byte[] buffer = new byte[8192];
        int remaining = limit;
        try (InputStream input = new FileInputStream(file)) {
            while (remaining > 0) {
                // Reads at most limit bytes in total, up to 8192 at a time: a limit of 10000 reads
                // 8192 bytes, then 1808.
                int read = input.read(buffer, 0, Math.min(buffer.length, remaining));
                if (read < 0) {
                    return;
                }
                for (int i = 0; i < read; i++) {
                    if (buffer[i] == 0) {
                        throw new BinaryFileException(file.getName());
                    }
                }
                remaining -= read;
            }
        }
    }
}
