package talvatra;

import java.nio.file.attribute.BasicFileAttributes;

import org.jetbrains.annotations.NotNull;

/** What a status scan keeps of a file's attributes on disk: its size and when it was last modified. */
final class FileAttributesInfo {

    private final long size;
    private final long lastModified;

    FileAttributesInfo(@NotNull BasicFileAttributes attributes) {
        this.size = attributes.size();
        // The time is kept in milliseconds since the epoch, so any finer precision the file system
        // records is dropped.
        this.lastModified = attributes.lastModifiedTime().toMillis();
    }

    public long getSize() {
        return size;
    }

    /** Milliseconds since the epoch. */
    public long getLastModified() {
        return lastModified;
    }
}
