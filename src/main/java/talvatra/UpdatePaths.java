package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where the update machinery keeps its files, and the small files it reads and writes there. The
 * repo roots directory holds one directory per product (its control files and fetch state) and the
 * update repo with the fetched data files; it lies in the installation directory when that can be
 * written, else in the data directory.
 */
final class UpdatePaths {

    /** The name of the file holding a build number, in a product directory and in the installation. */
    private static final String BUILD_FILE = "build";

    private UpdatePaths() {
    }

    @NotNull
    static File getRepoRootsDir(@NotNull File rootDir, @NotNull File dataDir) {
        // Checked on every call, so two calls may give different bases if the installation's write
        // permission changes in between.
        File base = rootDir.isDirectory() && rootDir.canWrite() ? rootDir : dataDir;
        return new File(base, "updates");
    }

    @NotNull
    static File getProductDir(@NotNull File rootDir, @NotNull File dataDir, @NotNull String product) {
        return new File(getRepoRootsDir(rootDir, dataDir), product);
    }

    /** The update repo: the data files all control files refer to by their repo path. */
    @NotNull
    static File getUpdateRepoDir(@NotNull File rootDir, @NotNull File dataDir) {
        return new File(getRepoRootsDir(rootDir, dataDir), "repo");
    }

    @NotNull
    static File getControlFile(@NotNull File productDir, int build) {
        // One control file per build, e.g. build 1234 gives "control-1234".
        return new File(productDir, "control-" + build);
    }

    /** The file recording the build the product has been updated to. */
    @NotNull
    static File getInstallerFile(@NotNull File productDir) {
        return new File(productDir, BUILD_FILE);
    }

    @NotNull
    static File getInstallerBackupFile(@NotNull File productDir) {
        // The backup sits next to the build file, with "~" appended: "build~".
        return new File(productDir, BUILD_FILE + "~");
    }

    static void writeBuildNumber(@NotNull File file, int build) throws IOException {
        // PrintWriter never throws on write failures, so checkError, which also flushes, is the
        // only way a failed write shows up.
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println(build);
            if (out.checkError()) {
                throw new IOException("Could not write " + file);
            }
        }
    }

    /** The build the product was updated to, or null when none is recorded. */
    @Nullable
    static Integer readBuildNumber(@NotNull File productDir) throws IOException {
        // Null when the product has no build file or its first line is blank.
        return readNumber(getInstallerFile(productDir));
    }

    @NotNull
    static File getInstallationDir() {
        return AppContext.getRootDir();
    }

    @NotNull
    static InstallationInfo readInstallationInfo(@NotNull File installationDir) throws IOException {
        // A missing or blank build file gives info whose build number is null, not an error.
        return new InstallationInfo(readNumber(new File(installationDir, BUILD_FILE)));
    }

    /** Whether the installation directory can be written, so an upgrade can replace its files. */
    static boolean canUpgradeInstallation() {
        // The same test getRepoRootsDir uses to put the repo roots in the installation directory.
        File dir = getInstallationDir();
        return dir.isDirectory() && dir.canWrite();
    }

    /** The SHA-256 checksum of the file's content, in lower-case hex. */
    @NotNull
    static String computeChecksum(@NotNull File file) throws IOException {
        MessageDigest digest;
        try {
            // Every Java platform must provide SHA-256, so this is not expected to fail.
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the file; a blocking file stream with a non-empty
            // buffer does not return 0.
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking undoes the sign of byte values: -1 gives "ff", 10 gives "0a"; the result is
            // always 64 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Nullable
    private static Integer readNumber(@NotNull File file) throws IOException {
        // A missing path or a directory yields null rather than an error.
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line = in.readLine();
            // Only the first line counts; anything after it is ignored.
            if (line == null || line.trim().isEmpty()) {
                return null;
            }
            // Trimmed, so " 42" reads as 42; digits beyond int range or any other text end in the
            // IOException below.
            return Integer.valueOf(line.trim());
        } catch (NumberFormatException e) {
            throw new IOException("Bad build number in " + file, e);
        }
    }

    /** What the installation directory records of itself. */
    static final class InstallationInfo {
        @Nullable
        private final Integer buildNumber;

        InstallationInfo(@Nullable Integer buildNumber) {
            this.buildNumber = buildNumber;
        }

        /** The build the installation was made from, or null for an installation that records none. */
        @Nullable
        Integer getBuildNumber() {
            return buildNumber;
        }
    }
}
