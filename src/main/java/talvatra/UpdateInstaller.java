package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * Carries out what an update check hands over: it fetches updated files of the installation into
 * the update repo, records that the running build has been checked, and downloads installers.
 * Every download is checked against the checksum the server gave for it.
 */
final class UpdateInstaller {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.update");

    private final Connector connector;

    UpdateInstaller(@NotNull Connector connector) {
        this.connector = connector;
    }

    /**
     * Fetches the new copy of one installation file into the update repo, in the background; a
     * copy already there with the same checksum is kept. Failures are only logged, as the next
     * check offers the file again.
     */
    void apply(@NotNull String path, @NotNull String version, @NotNull String checksum, @NotNull String url,
               @NotNull UpdateAutoCheckSettings settings) {
        Environment.runInBackground(() -> {
            File target = new File(UpdatePaths.getUpdateRepoDir(AppContext.getRootDir(), AppContext.getDataDir()), path);
            try {
                // A matching copy is kept without a download, and the comparison ignores case, so
                // hex checksums in either case match.
                if (target.isFile() && checksum.equalsIgnoreCase(UpdatePaths.computeChecksum(target))) {
                    return;
                }
                download(url, checksum, target);
                LOG.info("Fetched " + path + " of version " + version + " to " + target);
            } catch (IOException e) {
                LOG.warn("Could not fetch " + path + " of version " + version + ": " + e.getMessage());
            }
        });
    }

    /** Records the check once the server has reported the running build (or a later one). */
    void apply(@NotNull Progress progress, @NotNull UpdateAutoCheckSettings settings) {
        BuildInfo running = BuildInfo.getInstance();
        // A report of a build older than the running one does not count. For example, progress
        // 1200 with running build 1250 leaves the check unrecorded, so it is made again.
        if (progress.getBuild() >= running.getRevision()) {
            settings.recordCheck(running);
        }
    }

    /**
     * Downloads the address into the target file. The data goes to a temporary file next to it
     * first, so a failed or corrupt download never replaces the target.
     */
    void download(@NotNull String url, @NotNull String checksum, @NotNull File target) throws IOException {
        File dir = target.getAbsoluteFile().getParentFile();
        FileCopier.createDirectories(dir);
        // The temporary file is made in the target's directory, so the rename below stays on one
        // file system.
        File temp = File.createTempFile("download", ".part", dir);
        try {
            try (InputStream in = connector.open(new URL(url)); OutputStream out = new FileOutputStream(temp)) {
                in.transferTo(out);
            }
            String actual = UpdatePaths.computeChecksum(temp);
            if (!actual.equalsIgnoreCase(checksum)) {
                throw new IOException("Checksum mismatch for " + url + ": expected " + checksum + ", got " + actual);
            }
            // The old target is deleted first, as File.renameTo may not replace an existing file
            // on every platform.
            if (target.exists()) {
                FileCopier.delete(target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Could not move " + temp + " to " + target);
            }
        } finally {
            // After a successful rename the temporary file is gone, so this only removes what a
            // failure left behind.
            if (temp.exists()) {
                FileCopier.delete(temp);
            }
        }
    }
}
