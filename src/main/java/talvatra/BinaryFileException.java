package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Raised when a file that should be shown as text turns out to hold binary content. */
public final class BinaryFileException extends IOException {

    private final String fileName;

    public BinaryFileException(@NotNull String fileName) {
        super(fileName + " is a binary file");
        // The name is kept apart from the message so callers can get the file without parsing the
        // text.
        this.fileName = fileName;
    }

    @NotNull
    public String getFileName() {
        return fileName;
    }
}
