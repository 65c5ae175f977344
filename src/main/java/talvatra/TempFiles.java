package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** Temporary files of the program, each in a fresh directory of its own under the program's temporary directory. */
public final class TempFiles {
    private TempFiles() {
    }

    /** The program's directory for temporary files, made when missing. */
    @NotNull
    public static File getBaseDir() throws IOException {
        // The app name is lowercased with the root locale, so the directory name does not change
        // with the user's locale.
        File base = new File(System.getProperty("java.io.tmpdir"), AppContext.getAppName().toLowerCase(Locale.ROOT));
        FileCopier.createDirectories(base);
        return base;
    }

    /**
     * Makes an empty temporary file for one purpose (e.g. "compare"), named after the original
     * name with an optional qualifier in front, e.g. "r12_Main.java".
     */
    @NotNull
    public static File create(@NotNull String purpose, @NotNull String qualifier, @NotNull String name) throws IOException {
        // A fresh directory for each file keeps the given name as it is; two files of the same
        // name never collide. An empty purpose becomes the prefix "tmp".
        File directory = Files.createTempDirectory(getBaseDir().toPath(), purpose.isEmpty() ? "tmp" : purpose).toFile();
        // deleteOnExit deletes in the reverse order of registration, so the file goes before its
        // directory, which must be empty to be deleted.
        directory.deleteOnExit();
        File file = new File(directory, qualifier.isEmpty() ? name : qualifier + "_" + name);
        // createFile fails if the name exists, which the fresh directory rules out.
        Files.createFile(file.toPath());
        file.deleteOnExit();
        return file;
    }

    @NotNull
    public static File createTemp(@NotNull String purpose, @NotNull String qualifier, @NotNull String name) throws IOException {
        return create(purpose, qualifier, name);
    }

    @NotNull
    public static File createTempFile(@NotNull String purpose, @NotNull String qualifier, @NotNull String name) throws IOException {
        return create(purpose, qualifier, name);
    }
}
