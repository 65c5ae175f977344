package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** File-system checks that follow symbolic links or look at the link itself, as the boolean argument asks. */
public final class FileChecker {
    /**
     * An empty option array makes the Files checks follow symbolic links, which is their default.
     */
    private static final LinkOption[] FOLLOW = new LinkOption[0];
    /**
     * Looks at the link itself, so a link whose target is gone still counts as existing.
     */
    private static final LinkOption[] NO_FOLLOW = new LinkOption[]{LinkOption.NOFOLLOW_LINKS};

    private FileChecker() {
    }

    private static LinkOption[] options(boolean followLinks) {
        return followLinks ? FOLLOW : NO_FOLLOW;
    }

    public static boolean exists(@NotNull File file, boolean followLinks) {
        return Files.exists(file.toPath(), options(followLinks));
    }

    /** True when the file exists, even as a link whose target is gone. */
    public static boolean isPresent(@NotNull File file) {
        return exists(file, false);
    }

    public static boolean check(@NotNull File file, boolean followLinks) {
        return exists(file, followLinks);
    }

    public static boolean isDirectory(@NotNull File file, boolean followLinks) {
        return Files.isDirectory(file.toPath(), options(followLinks));
    }

    public static boolean isVersionedDirectory(@NotNull File file, boolean followLinks) {
        return isDirectory(file, followLinks);
    }

    public static boolean isFile(@NotNull File file, boolean followLinks) {
        return Files.isRegularFile(file.toPath(), options(followLinks));
    }

    public static boolean isExistingFile(@NotNull File file, boolean followLinks) {
        return isFile(file, followLinks);
    }

    public static boolean isVersionedFile(@NotNull File file, boolean followLinks) {
        return isFile(file, followLinks);
    }

    /** True for a regular file or a symbolic link, the kinds whose content can be read. */
    public static boolean isEligible(@NotNull File file, boolean followLinks) {
        // isSymbolicLink never follows links, so a link counts here even when followLinks is false
        // and its target is missing or a directory.
        return isFile(file, followLinks) || isSymbolicLink(file);
    }

    public static boolean isReadable(@NotNull File file, boolean followLinks) {
        // Files.isReadable takes no link option; only the existence check honours followLinks.
        return exists(file, followLinks) && Files.isReadable(file.toPath());
    }

    /** True when the file exists and may be read, as a project root must be. */
    public static boolean isAccessible(@NotNull File file, boolean followLinks) {
        return isReadable(file, followLinks);
    }

    public static boolean isSymbolicLink(@NotNull File file) {
        return Files.isSymbolicLink(file.toPath());
    }

    /** The path a symbolic link points to, null when the file is no link or cannot be read. */
    @Nullable
    public static String readSymlinkTarget(@NotNull File file) {
        Path path = file.toPath();
        if (!Files.isSymbolicLink(path)) {
            return null;
        }
        try {
            // The target is returned as stored in the link, so it may be relative to the link's
            // directory.
            return Files.readSymbolicLink(path).toString();
        } catch (IOException e) {
            // A link that cannot be read gives the same null as a file that is no link.
            return null;
        }
    }

    /** Opens the file itself, or for a symbolic link the file it points to. */
    @NotNull
    public static InputStream openInputStream(@NotNull File file) throws IOException {
        return Files.newInputStream(file.toPath());
    }
}
