/*
 * Decides whether two files hold the same bytes by comparing their lengths first and then reading
 * both streams side by side.
 */
package talvatra;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** Compares files by their bytes. */
public final class FileContents {
    private FileContents() {
    }

    /** True when both files hold exactly the same bytes. */
    public static boolean areEqual(@NotNull File first, @NotNull File second) throws IOException {
        // Different lengths settle the answer without opening either file.
        if (first.length() != second.length()) {
            return false;
        }
        try (InputStream a = new BufferedInputStream(new FileInputStream(first));
             InputStream b = new BufferedInputStream(new FileInputStream(second))) {
            int c;
            // Each step reads one byte from each stream; equal files reach -1 together, and the
            // first difference, including one file ending early, returns false.
            do {
                c = a.read();
                if (c != b.read()) {
                    return false;
                }
            } while (c != -1);
            return true;
        }
    }
}
