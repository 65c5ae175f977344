package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** The program's own directory for temporary files, below the system's temporary directory. */
public final class TempLocations {

    private TempLocations() {
    }

    /**
     * Created when missing.
     */
    @NotNull
    public static File getDirectory() {
        File directory = new File(System.getProperty("java.io.tmpdir"), "talvatra");
        // Checked again after mkdirs fails, since another thread or process may have made the
        // directory meanwhile; it throws only when the directory is still missing.
        if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
            throw new ConflictException("Can't create the temporary directory " + directory);
        }
        return directory;
    }

    @NotNull
    public static File tempDir() {
        return getDirectory();
    }
}
