package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers for deleting into the desktop trash (the freedesktop.org trash in the user's data directory), and for finding the children of a named tree by name. */
public final class TrashUtils {

    private TrashUtils() {
    }

    /**
     * Moves the files into the trash, each with an info file that tells where it came from and
     * when it was deleted, so the desktop's trash can restore it. The move is quick and happens on
     * the caller's thread, so the sink is not needed for it.
     */
    public static void moveToTrash(@NotNull File[] files, @Nullable ProgressSink sink) throws IOException {
        File trash = getTrashDirectory();
        File filesDir = new File(trash, "files");
        File infoDir = new File(trash, "info");
        // Either directory failing stops the whole call before any file is moved; a path already
        // taken by a plain file also fails here.
        if (!filesDir.isDirectory() && !filesDir.mkdirs() || !infoDir.isDirectory() && !infoDir.mkdirs()) {
            throw new IOException("Could not create the trash directory " + trash);
        }
        // Local time to the second, without a zone, as the trash info format wants; one stamp
        // serves every file of the call.
        String deletionDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        for (File file : files) {
            File source = file.getAbsoluteFile();
            String name = source.getName();
            File info = null;
            // A trashed name that is taken gets a number appended; the info file reserves the name.
            for (int i = 1; info == null; i++) {
                String candidate = i == 1 ? name : name + "." + i;
                File infoFile = new File(infoDir, candidate + ".trashinfo");
                if (!new File(filesDir, candidate).exists() && infoFile.createNewFile()) {
                    info = infoFile;
                    name = candidate;
                }
            }
            // The info file is filled before the move, so a file is never in the trash without its
            // origin.
            try (Writer writer = Files.newBufferedWriter(info.toPath(), StandardCharsets.UTF_8)) {
                writer.write("[Trash Info]\nPath=" + encodePath(source) + "\nDeletionDate=" + deletionDate + "\n");
            }
            try {
                // ATOMIC_MOVE never copies: a file on another file system than the trash fails
                // here instead of being copied across.
                Files.move(source.toPath(), new File(filesDir, name).toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                // The reserved info file is removed so that no entry points at nothing. Files
                // earlier in the array stay in the trash, and the rest are not tried.
                info.delete();
                throw e;
            }
        }
    }

    /** The child item of the directory node with the name, null when it has none. */
    @Nullable
    public static NamedNode findItem(@NotNull DirNode parent, @NotNull String name) {
        return findByName(parent.getItems(), name);
    }

    /** The child directory of the directory node with the name, null when it has none. */
    @Nullable
    public static NamedNode findDir(@NotNull DirNode parent, @NotNull String name) {
        return findByName(parent.getDirs(), name);
    }

    @Nullable
    private static NamedNode findByName(@NotNull Iterable nodes, @NotNull String name) {
        for (Object node : nodes) {
            // Exact, case-sensitive match, and the first node with the name wins. Every node must
            // be a NamedNode, or the cast throws.
            if (((NamedNode) node).getName().equals(name)) {
                return (NamedNode) node;
            }
        }
        return null;
    }

    private static File getTrashDirectory() {
        String dataHome = System.getenv("XDG_DATA_HOME");
        // An unset or empty XDG_DATA_HOME falls back to ~/.local/share, as the XDG base directory
        // rules say.
        File base = dataHome != null && !dataHome.isEmpty() ? new File(dataHome)
                : new File(System.getProperty("user.home"), ".local/share");
        return new File(base, "Trash");
    }

    /** The path as the trash spec wants it: absolute, with each byte outside the safe ones %-escaped. */
    private static String encodePath(File file) throws IOException {
        try {
            // The four-argument URI quotes illegal characters, toASCIIString also escapes
            // non-ASCII as UTF-8, and getRawPath keeps the escapes: "/tmp/a b" becomes
            // "/tmp/a%20b".
            return new URI(new URI("file", null, file.getAbsolutePath(), null).toASCIIString()).getRawPath();
        } catch (URISyntaxException e) {
            throw new IOException("Cannot trash " + file + ": " + e.getMessage(), e);
        }
    }
}
