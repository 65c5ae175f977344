package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The status database's journal: hands out the stamps (Flags) of file events and refreshes, and
 * keeps the last stamp in a file of the database directory so stamps keep growing across runs. It
 * also registers the entries loaded from the database, each once; an entry the cache has let go is
 * forgotten, so loading its record again registers a new entry.
 */
public final class Journal {
    private static final String FILE_NAME = "journal";

    private final File file;
    /** The registered entries, held weakly and compared by identity. */
    private final Map registered = new WeakHashMap();
    private long stamp;
    /**
     * The stamp last written to the file. Flush skips the write while the stamp is still this
     * value.
     */
    private long savedStamp;

    private Journal(@NotNull File file, long stamp) {
        this.file = file;
        this.stamp = stamp;
        this.savedStamp = stamp;
    }

    /** The journal of the database in directory; it starts at stamp 0 when it has no file yet. */
    @NotNull
    public static Journal forDirectory(@NotNull File directory) throws IOException {
        File file = new File(directory, FILE_NAME);
        // A missing file means a new database. Because getFlags increments first, the first stamp
        // is 1.
        long stamp = 0;
        if (file.isFile()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // Reads exactly one long. A file shorter than 8 bytes makes readLong throw an
                // EOFException, which is an IOException.
                stamp = in.readLong();
            }
        }
        return new Journal(file, stamp);
    }

    /** A new stamp, later than every one handed out before. */
    @NotNull
    public synchronized Flags getFlags() {
        // The counter is incremented before use: a saved stamp of 41 makes the next stamp 42.
        // Stamps handed out after the last flush are not kept, so a run that ends without a flush
        // starts again from the saved stamp.
        stamp++;
        return new Flags(stamp);
    }

    /** Registers an entry loaded from the database; false when it was registered already. */
    public synchronized boolean register(@NotNull CacheEntry2 entry) {
        return registered.put(entry, Boolean.TRUE) == null;
    }

    /** Writes the last stamp to the journal file when it changed since the last flush. */
    public synchronized void flush() throws IOException {
        if (stamp == savedStamp) {
            return;
        }
        File directory = file.getParentFile();
        // The database directory is created on first flush if it is missing.
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        // FileOutputStream truncates the file, so it always holds exactly the 8 bytes forDirectory
        // reads back.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(stamp);
        }
        // Set only after a successful write, so a failed flush is retried next time.
        savedStamp = stamp;
    }

    @Override
    public synchronized String toString() {
        return "Journal " + file + ": stamp " + stamp + ", " + registered.size() + " entries";
    }
}
